/*
 * Feeds the try list: each position gets a new TryListItem, in its running or its ended layout by
 * the model's status.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.TryListItem;
import com.calvevia.model.TryListModel;

import java.util.List;

public class TryAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public TryAdapter(Activity activity, View listView, List<TryListModel> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TryListItem item = new TryListItem(act);
        item.setTryListModel((TryListModel) getItem(position));
        item.initData();
        return item;
    }
}
