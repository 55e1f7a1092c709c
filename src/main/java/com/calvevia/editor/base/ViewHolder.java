/*
 * The holder lives as the row view's tag, so finding a view by id is paid once per row view rather
 * than once per bind.
 */
package com.calvevia.editor.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of MySimpleAdapter: finds the row's views by id once and keeps them.
 */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id caches null and is searched again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException when the id names a view of another type.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }
}
