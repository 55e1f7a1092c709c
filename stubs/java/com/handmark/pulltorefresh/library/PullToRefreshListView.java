/*
 * Stand-in for PullToRefreshListView of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no registry serves here. Own code: a PullToRefreshBase around a ListView that is made
 * from the same layout attributes (divider, selector...) and takes the id android.R.id.list.
 * A pull down from the top or up from the end (or a scroll that comes to rest at the end) starts
 * a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final int pullDistance;
    private float downY;
    private boolean topOnDown, endOnDown;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context, attrs));
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = Math.max((int) (48 * density), ViewConfiguration.get(context).getScaledTouchSlop() * 3);
        ListView list = getRefreshableView();
        list.setId(android.R.id.list);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a list longer than its view gets here by scrolling; a short one is pulled.
                if (scrollState == SCROLL_STATE_IDLE && !isRefreshing() && pullsFromEnd()
                        && showsListEnd() && !showsListTop()) {
                    startRefresh(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                topOnDown = showsListTop();
                endOnDown = showsListEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isRefreshing()) {
                    showPullHint(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isRefreshing()) {
                    float dy = ev.getY() - downY;
                    onRefreshComplete();
                    if (dy >= pullDistance && topOnDown && showsListTop()) {
                        startRefresh(true);
                    } else if (-dy >= pullDistance && endOnDown && pullsFromEnd() && showsListEnd()) {
                        startRefresh(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isRefreshing()) {
                    onRefreshComplete();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPullHint(float dy) {
        onRefreshComplete();
        if (dy > 0 && topOnDown) {
            showStatus(true, dy >= pullDistance ? "松开刷新" : "下拉刷新");
        } else if (dy < 0 && endOnDown && pullsFromEnd()) {
            showStatus(false, -dy >= pullDistance ? "松开加载更多" : "上拉加载更多");
        }
    }

    /** True when the list shows its first row at its top edge (or has no rows). */
    private boolean showsListTop() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** True when the list shows its last row at its bottom edge. */
    private boolean showsListEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
