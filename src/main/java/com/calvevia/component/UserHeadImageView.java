/*
 * Draws a white stroked ring over the circular picture of CycleImageView, using the parent's
 * radius and center getters. The paint is set up once in init, which every constructor calls.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A user's head picture: round, with a thin white ring around it so it stands out on pictures
 * and dark backgrounds.
 */
public class UserHeadImageView extends CycleImageView {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UserHeadImageView(Context context) {
        super(context);
        init();
    }

    public UserHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        // 2 dp converted to pixels.
        ring.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn after super.onDraw has restored the canvas, so the circle clip does
        // not cut it.
        super.onDraw(canvas);
        // A stroke is centered on its path, so the radius shrinks by half the stroke to keep the
        // whole ring inside. For example, radius 30 with a 4 px stroke draws at 28 and spans 26 to
        // 30.
        float r = getRadius() - ring.getStrokeWidth() / 2;
        // The ring is skipped when the view is too small to hold it, such as at size 0 before
        // layout.
        if (r > 0) {
            canvas.drawCircle(getCenterX(), getCenterY(), r, ring);
        }
    }
}
