/*
 * Feeds the baike list: each position gets a new BaikeItem (a vote or a baike row, by the model's
 * type). append adds a further page and redraws the list.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.BaikeItem;
import com.calvevia.model.BaikeModel;

import java.util.List;

public class BaikeListAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public BaikeListAdapter(Activity activity, View listView, List<BaikeModel> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaikeItem item = new BaikeItem(act, this, listView);
        item.init((BaikeModel) getItem(position));
        return item;
    }
}
