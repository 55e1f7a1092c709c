package com.minerix.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets the user drag a screen away from its left edge to go back. attachToActivity moves the
 * activity's content into this layout; a drag that is let go past a third of the width, or flung
 * to the right, slides the content out and finishes the activity, otherwise it slides back. A
 * dim shade over the uncovered part fades as the content moves. The listener hears each step.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_PERCENT = 0.3f;
    private static final int SHADE_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View content;
    private int contentLeft;
    private float percent;
    private boolean enableGesture = true;
    private SwipeLayoutListener listener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setWillNotDraw(false);
    }

    /** Puts the activity's content into this layout, so the whole screen can be dragged. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        addView(child);
        content = child;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setSwipeLayoutListener(SwipeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index gone between events (multi-touch); the gesture is dropped.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout during a drag keeps the content where the finger put it.
        if (content != null && contentLeft != 0) {
            content.layout(contentLeft, content.getTop(), contentLeft + content.getMeasuredWidth(), content.getBottom());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == content && contentLeft > 0) {
            int alpha = (int) (SHADE_ALPHA * (1 - percent));
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the left edge moves the content (see onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            if (listener != null) {
                listener.onEdgeTouched();
            }
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(content, pointerId);
            if (listener != null) {
                listener.onEdgeDragStarted();
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            percent = getWidth() > 0 ? (float) left / getWidth() : 0;
            invalidate();
            if (listener != null) {
                listener.onViewFlingPercent(percent);
            }
            if (percent >= 1 && activity != null && !activity.isFinishing()) {
                if (listener != null) {
                    listener.onViewFlingOver();
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (listener != null) {
                listener.onViewReleased(releasedChild);
            }
            boolean away = xvel > 0 || (xvel == 0 && percent > FINISH_PERCENT);
            dragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
