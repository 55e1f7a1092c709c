package com.calvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.MineGridItem;

import java.util.List;
import java.util.Map;

/**
 * Feeds the Mine grid: each entry holds "image" (a drawable id) and "link" (the nav bar index its
 * cell opens). Rows are never recycled.
 */
public class MineGridAdapter extends BaseAdapter {
    private Context ctx;
    private View gridView;
    private List<Map<String, Object>> list;

    public MineGridAdapter(Context ctx, View gridView, List<Map<String, Object>> list) {
        this.ctx = ctx;
        this.gridView = gridView;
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
        Map<String, Object> map = list.get(position);
        MineGridItem item = new MineGridItem(ctx, this, gridView);
        item.init((Integer) map.get("image"), (Integer) map.get("link"));
        return item;
    }
}
