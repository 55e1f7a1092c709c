/*
 * Feeds the good-things list: one new HwDocItem per DocModel. Rows are never recycled. append
 * grows the same list object the caller passed in.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.HwDocItem;
import com.calvevia.model.DocModel;

import java.util.List;

public class HwListAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public <T> HwListAdapter(Activity activity, View listView, List<T> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HwDocItem item = new HwDocItem(act, this, listView);
        item.setHwDocItem((DocModel) getItem(position));
        item.initData();
        return item;
    }
}
