package com.calvevia.editor.base;

import android.view.View;

/**
 * Click on one row of a MySimpleRecycleAdapter: its holder, its item and the clicked view.
 */
public interface ItemClickListener<T> {
    void onItemClick(RecyclerViewHolder holder, T item, View v);
}
