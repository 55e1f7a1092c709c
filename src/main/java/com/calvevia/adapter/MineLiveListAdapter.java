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
    private List<MineLiveModel> list;

    public MineLiveListAdapter(Context ctx, View listView, List<MineLiveModel> list) {
        this.ctx = ctx;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineLiveItem item = new MineLiveItem(ctx, this, listView);
        item.setMineLiveModel(list.get(position));
        item.initData();
        return item;
    }
}
