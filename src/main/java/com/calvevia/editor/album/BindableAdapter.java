package com.calvevia.editor.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a plain item list that splits getView into creating a view (newView, only
 * when none is recycled) and filling it (bindView). A null list shows nothing.
 */
public abstract class BindableAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List items;

    public BindableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public final View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = newView(inflater, position, container);
        }
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(Object item, int position, View view);
}
