/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no registry serves here. Own code with the members the app calls: a vertical box with a
 * status line above and below the wrapped view, the pull mode and the OnRefreshListener2. A refresh
 * that the subclass starts from a pull calls the listener and shows the status line until
 * onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view may be pulled: the start (down) always, the end (up) too with BOTH. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /** Told when a pull from the start (down) or from the end (up) starts a refresh. */
    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2 listener;
    private boolean refreshing;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The wrapped view takes the padding, so it is not applied twice.
        setPadding(0, 0, 0, 0);
        this.refreshableView = refreshableView;
        headerText = makeStatusText(context);
        footerText = makeStatusText(context);
        addView(headerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeStatusText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        text.setTextSize(13);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(GONE);
        return text;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.PULL_FROM_START;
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

    final boolean isRefreshing() {
        return refreshing;
    }

    /** True when the end may be pulled too. */
    final boolean pullsFromEnd() {
        return mode == Mode.BOTH;
    }

    /** Shows a line of text above (start) or below (end) the wrapped view. */
    final void showStatus(boolean atStart, String text) {
        TextView status = atStart ? headerText : footerText;
        status.setText(text);
        status.setVisibility(VISIBLE);
    }

    /** Starts a refresh from the start (pull down) or from the end (pull up) and tells the listener. */
    final void startRefresh(boolean fromStart) {
        refreshing = true;
        showStatus(fromStart, fromStart ? "正在刷新..." : "正在加载...");
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
