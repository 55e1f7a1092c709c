/*
 * Makes a fresh MineLiveItem for each position, tied to this adapter and the list view. getView
 * hands the item its MineLiveModel and then calls initData.
 */
package com.calvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.MineLiveItem;
import com.calvevia.model.MineLiveModel;

import java.util.List;

/**
 * Feeds the Mine live list: one MineLiveItem per MineLiveModel. Rows are never recycled.
 */
public class MineLiveListAdapter extends BaseAdapter {
    private Context ctx;
    private View listView;

    public MineLiveListAdapter(Context ctx, View listView, List<MineLiveModel> list) {
        this.ctx = ctx;
        this.listView = listView;
        // The list is kept by reference, so BaseAdapter.append adds to the caller's own list.
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineLiveItem item = new MineLiveItem(ctx, this, listView);
        item.setMineLiveModel((MineLiveModel) getItem(position));
        item.initData();
        return item;
    }
}
