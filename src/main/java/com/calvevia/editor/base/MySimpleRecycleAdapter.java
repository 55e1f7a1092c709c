/*
 * RecyclerView counterpart of MySimpleAdapter: onCreateViewHolder inflates the one layout into a
 * RecyclerViewHolder, and subclasses read rows through getItem when binding them.
 */
package com.calvevia.editor.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one row layout; subclasses fill a row
 * in onBindViewHolder.
 */
public abstract class MySimpleRecycleAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final int layoutId;
    private List items = new ArrayList();

    public MySimpleRecycleAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setItems(List items) {
        // Null becomes an empty list, so getItemCount gives zero instead of failing. The adapter
        // is not notified here, so the caller must do that after replacing the list.
        this.items = items == null ? new ArrayList() : items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row shares layoutId.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }
}
