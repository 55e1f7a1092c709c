/*
 * Detects that a RecyclerView has been scrolled to its last item and calls onBottom, which is
 * empty here and which CardListActivity overrides. onScrolled records the last visible position
 * for the layout manager in use. onScrollStateChanged checks that position once scrolling comes to
 * rest.
 */
package com.calvevia.editor.longagocardlist;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {


    private String TAG = getClass().getSimpleName();
    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Set by onScrolled and read when scrolling stops, so each check uses the position from the
     * last scroll.
     */
    private int lastVisibleItemPosition;
    private int[] lastPositions ;

    /**
     * Found from the layout manager on the first scroll and kept afterwards.
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount(); //屏幕可见时候的数量
        int totalItemCount = layoutManager.getItemCount();  //内容的数量
        // For example, 20 items with the last visible at 19 give 19 >= 19, so onBottom fires. The
        // child count test keeps an empty list from firing.
        if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1) {
            onBottom();
        }
    }

    @Override
    public void onBottom() {


    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                // Any other layout manager fails on the first scroll.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }
        switch (layoutManagerType) {
            case LINEAR:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                // Sized once to the span count and reused on later scrolls.
                if (lastPositions == null) {
                    lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                }
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, and the largest one is the list's
                // last visible position.
                lastVisibleItemPosition = findMax(lastPositions);
                break;
        }
    }


    /**
     * Needs at least one element. For example, [7, 9, 8] gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }
}
