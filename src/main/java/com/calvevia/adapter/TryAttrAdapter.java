/*
 * Fills a GridView with one TryAttrGroupItem per child of a TryAttrModel. Each item receives the
 * whole model, its position, the grid and the TryResult holder. Only the children list is kept for
 * counting, and every getView call builds a new item.
 */
package com.calvevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calvevia.activity.TryDetailActivity;
import com.calvevia.base.BaseAdapter;
import com.calvevia.component.TryAttrGroupItem;
import com.calvevia.model.TryAttrModel;

import java.util.ArrayList;
import java.util.List;

public class TryAttrAdapter extends BaseAdapter {
    private Context ctx;

    private TryAttrModel tryAttrModel;
    private List<?> list;
    private List<TryAttrGroupItem> itemViews = new ArrayList<TryAttrGroupItem>();
    private TryDetailActivity.TryResult tryResult;

    private GridView listView;

    public TryAttrAdapter(Context ctx, GridView listView, TryAttrModel tryAttrModel, TryDetailActivity.TryResult tryResult){
        this.tryAttrModel = tryAttrModel;
        // The children list is read once here, so getCount and getItem follow this list object
        // rather than a fresh read from the model.
        this.list = tryAttrModel.getChildren();
        this.listView = listView;
        this.tryResult = tryResult;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TryAttrGroupItem item = new TryAttrGroupItem(ctx, listView, tryResult);
        item.setAttr(tryAttrModel, position);
        return item;
    }

}
