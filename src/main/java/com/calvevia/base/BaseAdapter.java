package com.calvevia.base;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base of the app: rows come from one list, identified by their position; append
 * grows that same list object and refreshes the view.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    protected List list = new ArrayList();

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

    public <T> void append(List<T> more) {
        list.addAll(more);
        notifyDataSetChanged();
    }
}
