/*
 * getView inflates the row layout only when the list offers no recycled view, stores a new
 * ViewHolder as that view's tag, and on reuse takes the holder back from the tag. bindView then
 * fills the row through the holder, whose lookups by id are cached.
 */
package com.calvevia.editor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items that all use one row layout; subclasses fill a row in
 * bindView.
 */
public abstract class MySimpleAdapter extends BaseAdapter {
    private final int layoutId;
    private List items = new ArrayList();

    public MySimpleAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setItems(List items) {
        // A null list is swapped for an empty one, so getCount never meets null and the list shows
        // no rows. The given list itself is kept, not copied.
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent gives the row its layout params, while attachToRoot false leaves
            // adding the row to the list itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row comes from the branch above, which set its ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(convertView, position, viewHolder);
        return convertView;
    }

    protected abstract void bindView(View convertView, int position, ViewHolder viewHolder);
}
