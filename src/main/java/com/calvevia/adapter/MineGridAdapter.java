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

    public MineGridAdapter(Context ctx, View gridView, List<Map<String, Object>> list) {
        this.ctx = ctx;
        this.gridView = gridView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> map = (Map<String, Object>) getItem(position);
        MineGridItem item = new MineGridItem(ctx, this, gridView);
        item.init((Integer) map.get("image"), (Integer) map.get("link"));
        return item;
    }
}
