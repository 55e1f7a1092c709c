/*
 * Feeds the user's docs in the Mitan space: one new MitanSpaceDocItem per DocModel. Rows are
 * never recycled. append grows the same list object the caller passed in.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.MitanSpaceDocItem;
import com.calvevia.model.DocModel;

import java.util.List;

public class MitanSpaceListAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public <T> MitanSpaceListAdapter(Activity activity, View listView, List<T> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MitanSpaceDocItem item = new MitanSpaceDocItem(act, this, listView);
        item.setDocModel((DocModel) getItem(position));
        item.initData();
        return item;
    }
}
