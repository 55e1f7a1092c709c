/*
 * Clips a center-cropped ImageView to a circle. On every draw, onDraw rebuilds a path from
 * getRadius, getCenterX and getCenterY and lets ImageView draw inside it. The three getters are
 * protected, so UserHeadImageView can draw its ring on the same circle.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image: the picture is cropped to fill the view and drawn inside the largest circle that
 * fits it.
 */
public class CycleImageView extends ImageView {

    /**
     * One Path is reused for every draw and reset before each use.
     */
    private final Path circle = new Path();

    public CycleImageView(Context context) {
        super(context);
        init();
    }

    public CycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Radius of the circle the picture is drawn in. */
    protected float getRadius() {
        // Half the smaller side of the padded content box. For example, 120×80 with 10 px padding
        // all round gives min(100, 60) / 2 = 30.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    protected float getCenterX() {
        // Center of the content box, so uneven padding shifts the circle off the view's middle.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    protected float getCenterY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        circle.addCircle(getCenterX(), getCenterY(), getRadius(), Path.Direction.CW);
        // save and restore confine the clip to the picture. Anything drawn after restore, such as
        // a subclass's ring, is not clipped.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
