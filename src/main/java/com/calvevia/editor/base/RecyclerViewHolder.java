/*
 * get searches itemView for an id only on its first request and caches the result in a
 * SparseArray. The typed getters go through it.
 */
package com.calvevia.editor.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds the row's views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        View view = views.get(id);
        // An id absent from the row stores null, which reads back as missing, so it is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getView(int id) {
        return get(id);
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException when the id names a view of another type.
        return (TextView) get(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) get(id);
    }
}
