/*
 * Feeds the selected list: one new JxDocItem per DocModel. Rows are never recycled. append
 * grows the same list object the caller passed in.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.JxDocItem;
import com.calvevia.model.DocModel;

import java.util.List;

public class JxListAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public <T> JxListAdapter(Activity activity, View listView, List<T> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JxDocItem item = new JxDocItem(act, this, listView);
        item.setJxDocItem((DocModel) getItem(position));
        item.initData();
        return item;
    }
}
