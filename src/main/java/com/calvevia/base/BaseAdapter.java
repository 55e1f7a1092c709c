package com.calvevia.base;

/**
 * List adapter base of the app: rows are identified by their position.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }
}
