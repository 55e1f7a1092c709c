/*
 * Feeds the Mitan list: one new MitanDocItem per UserModel. Rows are never recycled. append
 * grows the same list object the caller passed in.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.MitanDocItem;
import com.calvevia.model.UserModel;

import java.util.List;

public class MitanListAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public <T> MitanListAdapter(Activity activity, View listView, List<T> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MitanDocItem item = new MitanDocItem(act, this, listView);
        item.setUserModel((UserModel) getItem(position));
        item.initData();
        return item;
    }
}
