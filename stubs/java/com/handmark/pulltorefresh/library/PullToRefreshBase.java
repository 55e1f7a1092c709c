/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no registry serves here. Own code with the members the app calls: a vertical box with a
 * status line above and below the wrapped view. A pull down from the top or up from the end (or a
 * scroll that comes to rest at the end) starts a refresh, calls the OnRefreshListener2 and shows
 * the status line until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull from the start (down) or from the end (up) starts a refresh. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private boolean refreshing;
    private float downY;
    private boolean startOnDown, endOnDown;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The wrapped view takes the padding, so it is not applied twice.
        setPadding(0, 0, 0, 0);
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = Math.max((int) (48 * density), ViewConfiguration.get(context).getScaledTouchSlop() * 3);

        headerText = makeStatusText(context, density);
        refreshableView = createRefreshableView(context, attrs);
        footerText = makeStatusText(context, density);
        addView(headerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeStatusText(Context context, float density) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(13);
        int pad = (int) (12 * density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(GONE);
        return text;
    }

    /** Makes the view that is wrapped and pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first row at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last row at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.DISABLED;
    }

    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener = listener;
    }

    /** Ends the running refresh and hides its status line. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(GONE);
        footerText.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                startOnDown = isReadyForPullStart();
                endOnDown = isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    showPullHint(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!refreshing) {
                    float dy = ev.getY() - downY;
                    onRefreshComplete();
                    if (dy >= pullDistance && startOnDown && mode.fromStart() && isReadyForPullStart()) {
                        startRefresh(true);
                    } else if (-dy >= pullDistance && endOnDown && mode.fromEnd() && isReadyForPullEnd()) {
                        startRefresh(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    onRefreshComplete();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPullHint(float dy) {
        if (dy > 0 && startOnDown && mode.fromStart()) {
            headerText.setText(dy >= pullDistance ? "松开刷新" : "下拉刷新");
            headerText.setVisibility(VISIBLE);
        } else if (dy < 0 && endOnDown && mode.fromEnd()) {
            footerText.setText(-dy >= pullDistance ? "松开加载更多" : "上拉加载更多");
            footerText.setVisibility(VISIBLE);
        } else {
            headerText.setVisibility(GONE);
            footerText.setVisibility(GONE);
        }
    }

    /** Called by subclasses when a scroll comes to rest at the end. */
    protected final void onEndReached() {
        if (!refreshing && mode.fromEnd()) {
            startRefresh(false);
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        if (fromStart) {
            headerText.setText("正在刷新...");
            headerText.setVisibility(VISIBLE);
        } else {
            footerText.setText("正在加载...");
            footerText.setVisibility(VISIBLE);
        }
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
