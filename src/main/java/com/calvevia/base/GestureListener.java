/*
 * Sorts a fling into a horizontal swipe and hands it to left() or right(). Both return false here,
 * so only a subclass that overrides them acts on a swipe. The distance and speed thresholds are
 * read once from the device's ViewConfiguration when the listener is built.
 */
package com.calvevia.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns a horizontal fling into left() or right(); subclasses override those two.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final int minDistance;
    private final int minVelocity;

    public GestureListener(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        // A swipe must travel more than four times the touch slop and beat the system's minimum
        // fling speed. Both values are in pixels scaled for this screen.
        minDistance = vc.getScaledTouchSlop() * 4;
        minVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public boolean left() {
        return false;
    }

    public boolean right() {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling with a missing event is left unhandled.
        if (e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance && Math.abs(velocityX) > minVelocity) {
            // A negative dx means the finger moved right to left, which calls left(). For example,
            // dx −200 and dy 30 at enough speed gives left().
            return dx < 0 ? left() : right();
        }
        return false;
    }
}
