/*
 * Implements every SwipeLayoutListener callback with an empty body, so a subclass overrides only
 * the events it needs and ignores the rest.
 */
package com.minerix.swipeback;

import android.view.View;

public abstract class SwipeLayoutListenerAdapter implements SwipeLayoutListener {
    @Override
    public void onViewReleased(View releasedChild) {

    }

    @Override
    public void onEdgeTouched() {

    }

    @Override
    public void onEdgeDragStarted() {

    }

    @Override
    public void onViewFlingPercent(float percent) {

    }

    @Override
    public void onViewFlingOver() {

    }
}
