package com.calvevia.plugins.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * WaterDropListView for a page that scrolls as a whole (it sits in MitanSpacePullLayout, a
 * ScrollView): it measures to the height of all its rows, so every row shows and the outer view
 * does the scrolling.
 */
public class dmPullToRefreshListView extends WaterDropListView {

    public dmPullToRefreshListView(Context context) {
        super(context);
    }

    public dmPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public dmPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec holds makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
