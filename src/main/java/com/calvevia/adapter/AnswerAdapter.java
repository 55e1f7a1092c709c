/*
 * Feeds the answers of a question: each position gets a new AnswerItem. append adds answers and
 * redraws the list.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.AnswerItem;
import com.calvevia.model.AnswerModel;

import java.util.List;

public class AnswerAdapter extends BaseAdapter {
    private Activity act;
    private View listView;

    public AnswerAdapter(Activity activity, View listView, List<AnswerModel> list) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnswerItem item = new AnswerItem(act, this, listView);
        item.setAnswerModel((AnswerModel) getItem(position));
        item.initData();
        return item;
    }
}
