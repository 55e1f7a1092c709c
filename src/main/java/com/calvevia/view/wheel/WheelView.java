/*
 * Draws the rows by filling an off-screen LinearLayout strip with adapter views. The strip is
 * never added as a child; this view measures, lays out and draws it by hand, translating the
 * canvas so the current row sits centred and shifted by scrollingOffset. Touch drags, Scroller
 * flings and the settle animation all pass pixel deltas to doScroll, which is where currentItem
 * changes during scrolling, while setCurrentItem jumps directly. Changes only mark itemsValid
 * false, and the next measure, draw or scroll rebuilds the strip, pooling old rows by whether they
 * showed a real or an empty item. computeScroll drives each animation frame and hands an ended
 * fling or drag to justify, which settles scrollingOffset to 0.
 */
package com.calvevia.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calvevia.adapter.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker over a WheelViewAdapter. It shows visibleItems rows with the current item
 * in the middle between two lines, the rows above and below fading out. Dragging turns the wheel
 * (the current item changes as rows pass the middle, and changing listeners hear each change), a
 * fling keeps it turning, and it always comes to rest with an item in the middle. A tap on a row
 * tells the clicking listeners which item it was.
 */
public class WheelView extends View {

    /**
     * Default row count; onMeasure multiplies it by the row height to get a wrap-content height.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds the settle animation in justify takes, whatever distance it covers.
     */
    private static final int JUSTIFY_DURATION = 300;
    private static final int LINE_COLOR = 0xFFBBBBBB;
    /**
     * Both shades start at the view's outer edges and fade toward the middle; BOTTOM_TOP on the
     * lower shade puts its first colour at the bottom edge.
     */
    private static final int[] SHADE_COLORS = new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the row in the middle; setCurrentItem and doScroll keep it within 0..count-1.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Height of the first built row, which is used as the height of every row when centring and
     * scrolling; 0 until rows are built or while the strip is empty, and drawing and scrolling do
     * nothing while it is 0.
     */
    private int itemHeight = 0;
    /** How far the rows are moved off their resting place, in pixels (down is positive). */
    private int scrollingOffset;

    /**
     * Because it has no parent, it gets no layout pass or touch events of its own; buildItems
     * measures and lays it out.
     */
    private final LinearLayout itemsLayout;
    /**
     * Adapter index of the strip's first child, which can be negative; used to place the strip
     * when drawing and to sort old children into the right pool.
     */
    private int firstItem;
    /**
     * Rows for real items and empty placeholder rows are pooled separately, so the adapter always
     * gets back a view of the same kind.
     */
    private final List<View> recycledItems = new ArrayList<View>();
    private final List<View> recycledEmpty = new ArrayList<View>();
    /**
     * False means the strip no longer matches currentItem, the adapter or visibleItems;
     * ensureItems and onMeasure rebuild it.
     */
    private boolean itemsValid;

    private final Scroller scroller;
    /**
     * Scroller Y value already applied, so each frame passes only the difference to doScroll;
     * reset to 0 because every fling and settle starts at 0.
     */
    private int lastScrollY;
    /**
     * True while a fling runs, so computeScroll can stop it at an end and settle once it is over.
     */
    private boolean flinging;
    /**
     * Set once a drag passes touchSlop and kept through any fling or settle until finishScrolling
     * clears it, so a tap without movement never turns the wheel.
     */
    private boolean scrollingPerformed;
    /**
     * Lets computeScroll ignore frames while a finger is down, so the scroller and the finger
     * never move the rows at the same time.
     */
    private boolean touching;
    private float lastTouchY;
    /**
     * The touch slop is measured from where the finger went down, not from the last move.
     */
    private float downY;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint linePaint = new Paint();
    private final GradientDrawable topShade;
    private final GradientDrawable bottomShade;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * Any adapter change only marks the strip stale; the rows are rebuilt at the next measure,
     * draw or scroll.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // The decelerating interpolator shapes the settle started by startScroll; a fling follows
        // the Scroller's own slowdown.
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        // Slop and fling velocities come scaled for the screen density.
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(LINE_COLOR);
        // One density-independent pixel, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        topShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADE_COLORS);
        bottomShade = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADE_COLORS);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaches from the old adapter first, so its later changes no longer reach this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Pooled rows came from the old adapter, so they are dropped rather than handed to the new
        // one.
        recycledItems.clear();
        recycledEmpty.clear();
        itemsLayout.removeAllViews();
        // Stops any running fling; currentItem is kept as it was when the adapter changes.
        scroller.forceFinished(true);
        flinging = false;
        scrollingOffset = 0;
        invalidateItems();
    }

    public void setVisibleItems(int count) {
        // Values below 1 become 1, so the height and the row strip are never computed for zero
        // rows.
        visibleItems = Math.max(1, count);
        invalidateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves the wheel to index at once; changing listeners hear it when the item changes. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Clamps out-of-range indexes: with 10 items, -3 becomes 0 and 42 becomes 9.
        index = Math.max(0, Math.min(count - 1, index));
        // Drops any leftover drag offset so the item lands exactly centred.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The strip is built around currentItem, so it has to be rebuilt.
            invalidateItems();
            notifyChangingListeners(old, currentItem);
        } else {
            // For the same item it only redraws, so the cleared offset shows, and listeners are
            // not told.
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener can add listeners during notification without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private void invalidateItems() {
        itemsValid = false;
        // Requests layout as well as a redraw, because the row height, and with it the
        // wrap-content height, can change.
        requestLayout();
        invalidate();
    }

    /** Fills the row strip with the items around the current one (empty rows past the ends). */
    private void buildItems(int width) {
        // Builds visibleItems/2 + 1 rows on each side of the current one: with 5 visible rows and
        // currentItem 0 that is indexes -3..3, seven rows, of which the three below zero are empty
        // rows.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        // Each child is pooled by the index it had under the old firstItem, which is why this runs
        // before firstItem is overwritten.
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View child = itemsLayout.getChildAt(i);
            int index = firstItem + i;
            (index >= 0 && index < getItemsCount() ? recycledItems : recycledEmpty).add(child);
        }
        itemsLayout.removeAllViews();
        firstItem = first;
        if (viewAdapter != null) {
            for (int i = first; i <= last; i++) {
                View view;
                if (i >= 0 && i < getItemsCount()) {
                    // Passes a pooled view of the same kind, or null when that pool is empty.
                    view = viewAdapter.getItem(i, take(recycledItems), itemsLayout);
                } else {
                    view = viewAdapter.getEmptyItem(take(recycledEmpty), itemsLayout);
                }
                if (view != null) {
                    // A pooled view can still have a parent, and addView throws for a view that
                    // already has one, so it is detached first.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    itemsLayout.addView(view, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
        // A width below 0 lets the rows take the width they want.
        itemsLayout.measure(width < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out by hand at the origin, because the strip has no parent to do it.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        // Only the first row is measured for height; every row is treated as having that height.
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
        itemsValid = true;
    }

    private static View take(List<View> views) {
        // Takes from the end so each removal is cheap.
        return views.isEmpty() ? null : views.remove(views.size() - 1);
    }

    private void ensureItems() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilds when stale, or when the strip was measured at a different width than the
        // current content width.
        if (!itemsValid || itemsLayout.getMeasuredWidth() != width) {
            buildItems(width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // The widest row decides.
            buildItems(-1);
            // Padding is added back because buildItems measured the rows without it.
            width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = Math.max(width, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // A second build at the final content width stretches the rows to fill it, and it sets
        // itemHeight for the height step below.
        buildItems(width - getPaddingLeft() - getPaddingRight());

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Wrap content: for example, 5 visible rows of 40 px with 8 px padding top and bottom
            // give 216 px.
            height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw without items, and no rows get built for an empty adapter.
        if (viewAdapter == null || getItemsCount() == 0) {
            return;
        }
        ensureItems();
        // Rows of zero height cannot be centred, so the shades and lines are skipped as well.
        if (itemHeight == 0) {
            return;
        }
        int center = getHeight() / 2;

        // Rows: the current one centred, moved by the drag.
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Example: with a height of 200, rows of 40 px, currentItem 5 and firstItem 2, the strip
        // moves to 100 - 20 - 3*40 = -40, so row 5 (the fourth child, at 120 in the strip) lands
        // at 80..120, centred; scrollingOffset then shifts it by the drag.
        canvas.translate(getPaddingLeft(),
                center - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Shades over the rows away from the middle.
        int shadeHeight = Math.max(0, center - itemHeight / 2);
        topShade.setBounds(0, 0, getWidth(), shadeHeight);
        topShade.draw(canvas);
        bottomShade.setBounds(0, getHeight() - shadeHeight, getWidth(), getHeight());
        bottomShade.draw(canvas);

        // Lines above and below the middle row.
        float top = center - itemHeight / 2f;
        float bottom = center + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here on ACTION_DOWN means the rest of that gesture is not delivered to
        // this view.
        if (!isEnabled() || viewAdapter == null || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A touch stops a running fling at once and leaves the wheel where it is.
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                downY = lastTouchY;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag; released again on UP or
                    // CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Nothing scrolls until the finger is more than touchSlop from downY, so small
                // jitter during a tap does not turn the wheel.
                if (!scrollingPerformed && Math.abs(y - downY) > touchSlop) {
                    scrollingPerformed = true;
                }
                if (scrollingPerformed) {
                    // Moves under one pixel leave lastTouchY in place, so they add up until a
                    // whole pixel is reached; once a delta is applied, lastTouchY jumps to y and
                    // the leftover fraction is dropped.
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        doScroll(delta);
                        lastTouchY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (scrollingPerformed) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    // A slow release settles to the nearest item instead of flinging.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(velocity);
                    } else {
                        justify();
                    }
                }
                // Recycled on every UP or CANCEL, so the next gesture starts with a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void finishScrolling() {
        // Ends the scroll cycle; the next drag has to pass touchSlop again.
        scrollingPerformed = false;
        invalidate();
    }

    /**
     * Moves the rows by delta pixels: the item nearest the middle becomes the current one, and
     * the wheel stops a little past its first and last items.
     */
    private void doScroll(int delta) {
        ensureItems();
        if (itemHeight == 0) {
            return;
        }
        int count = getItemsCount();
        // Position of the middle along the whole list, in pixels.
        int position = currentItem * itemHeight - scrollingOffset - delta;
        // Lets the wheel overshoot each end by a third of a row: with rows of 40 px and 10 items,
        // position stays within -13..373.
        int min = -itemHeight / 3;
        int max = (count - 1) * itemHeight + itemHeight / 3;
        position = Math.max(min, Math.min(max, position));
        int item = Math.max(0, Math.min(count - 1, Math.round((float) position / itemHeight)));
        scrollingOffset = item * itemHeight - position;
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            // Only marked stale here; ensureItems rebuilds the strip around the new item at the
            // next draw or scroll.
            itemsValid = false;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void fling(int velocity) {
        flinging = true;
        lastScrollY = 0;
        // Starts at 0 with near-unbounded limits; doScroll does the clamping, and computeScroll
        // stops the fling once a step no longer moves the wheel.
        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** Brings the nearest item to rest in the middle. */
    private void justify() {
        flinging = false;
        lastScrollY = 0;
        if (scrollingOffset != 0) {
            // Animates the offset back to 0: an offset of 10 scrolls by -10 over JUSTIFY_DURATION,
            // and doScroll applies each step.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Already centred, so only the scrolling state needs clearing.
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        // While a finger is down the drag moves the rows itself, so animation frames are ignored.
        if (touching) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                // Snapshot used to spot a step that doScroll could not apply because the wheel
                // sits at an overshoot limit.
                int before = scrollingOffset;
                int item = currentItem;
                doScroll(delta);
                // A fling that ran into an end stops there.
                if (flinging && item == currentItem && before == scrollingOffset) {
                    scroller.forceFinished(true);
                }
            }
            // Keeps asking for frames until the scroller is done.
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (flinging) {
            // A fling has ended, on its own or at an end, so the nearest item is settled into the
            // middle; justify clears flinging, so this runs only once.
            justify();
        } else if (scrollingPerformed) {
            // A settle has finished, or a release left nothing to animate: settle again if an
            // offset remains, otherwise end the cycle.
            if (scrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    }
}
