/*
 * Stand-in for WaterDropListView (medusa.theone.waterdroplistview), a pull-to-refresh ListView
 * that no registry serves here. Own code with the members the app calls: a header row that grows
 * while the list is pulled down at its top and starts a refresh when let go far enough, and a
 * footer row (shown while loading more is enabled) that loads more when tapped, pulled up at the
 * end, or when a scroll comes to rest on the last row. The listener hears onRefresh/onLoadMore;
 * stopRefresh/stopLoadMore end them, and setPullLoadEnable also ends a running load.
 */
package medusa.theone.waterdroplistview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class WaterDropListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user asks for a refresh or for more rows. */
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IWaterDropListViewListener listener;
    private TextView headerText;
    private TextView footerText;
    private int refreshHeight;
    private int pullDistance;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;
    private float downY;

    public WaterDropListView(Context context) {
        super(context);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WaterDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);
        pullDistance = (int) (60 * density);

        // Header and footer rows are boxes whose content is resized or hidden, since a list row
        // itself cannot be collapsed by hiding it.
        LinearLayout header = new LinearLayout(context);
        headerText = makeText(context);
        header.addView(headerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = makeText(context);
        footerText.setMinHeight(refreshHeight);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        setOnScrollListener(this);
    }

    private static TextView makeText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(13);
        return text;
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the load-more row; either way a running load is over. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        loading = false;
        footerText.setText("点击加载更多");
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Ends a refresh and closes the header. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    /** Ends a load of more rows. */
    public void stopLoadMore() {
        loading = false;
        footerText.setText("点击加载更多");
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerText.getLayoutParams();
        lp.height = Math.max(0, height);
        headerText.setLayoutParams(lp);
        if (!refreshing) {
            headerText.setText(lp.height >= pullDistance ? "松开刷新" : "下拉刷新");
        }
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private boolean atEnd() {
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                    downY = lastY;
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && atTop() && (getHeaderHeight() > 0 || dy > 0)) {
                    // Half the finger's travel, so the header resists the pull.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / 2));
                    setSelection(0);
                } else if (pullLoadEnable && !loading && atEnd() && ev.getRawY() < downY) {
                    footerText.setText(downY - ev.getRawY() >= pullDistance ? "松开加载更多" : "点击加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                float pulledUp = downY - ev.getRawY();
                lastY = -1;
                if (!refreshing && getHeaderHeight() > 0) {
                    if (up && getHeaderHeight() >= pullDistance) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullLoadEnable && !loading && atEnd()) {
                    if (up && pulledUp >= pullDistance) {
                        startLoadMore();
                    } else {
                        footerText.setText("点击加载更多");
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        headerText.setText("正在刷新...");
        ViewGroup.LayoutParams lp = headerText.getLayoutParams();
        lp.height = refreshHeight;
        headerText.setLayoutParams(lp);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last row asks for more, as a pull up would.
        if (scrollState == SCROLL_STATE_IDLE && atEnd() && !atTop()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
