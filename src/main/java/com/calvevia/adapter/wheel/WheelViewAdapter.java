/*
 * Contract for wheel adapters: an item count, a view per index with optional reuse, a view for
 * empty slots, and observers for data changes.
 */
package com.calvevia.adapter.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
        int getItemsCount();

        View getItem(int index, View convertView, ViewGroup parent);

        View getEmptyItem(View convertView, ViewGroup parent);

        void registerDataSetObserver(DataSetObserver observer);

        void unregisterDataSetObserver(DataSetObserver observer);
    }
