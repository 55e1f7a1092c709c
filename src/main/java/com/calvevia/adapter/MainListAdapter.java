/*
 * Feeds a list view with document rows: each position gets a new MainDocItem bound to its
 * DocModel, except position 1, which shows this adapter's one DocTags view.
 * Rows are never recycled. append grows the same list object the caller passed in.
 */
package com.calvevia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.base.BaseAdapter;
import com.calvevia.component.MainDocItem;
import com.calvevia.fragment.DocTags;
import com.calvevia.model.DocModel;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends BaseAdapter {
    private DocTags docTags;
    private Activity act;
    private View listView;
    private Context ctx;

    /**
     * The constructor replaces this with the caller's list, so the caller's list is the backing
     * store that append writes into.
     */
    private List list = new ArrayList();

    public <T> MainListAdapter(Activity activity, View listView, List<T> list, Context ctx) {
        this.act = activity;
        this.listView = listView;
        this.list = list;
        this.ctx = ctx;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is built on every call, even when the DocTags view
        // is returned instead.
        MainDocItem item = new MainDocItem(act, this, listView);
        item.setDocModel((DocModel) getItem(position));
        if (docTags == null) docTags = new DocTags(ctx);
        item.initData();
        // the adapter's tags view takes the second row
        return position == 1 ? docTags : item;
    }

    public <T> void append(List<T> list){
        for(T d : list)
            this.list.add(d);
        notifyDataSetChanged();
    }

}
