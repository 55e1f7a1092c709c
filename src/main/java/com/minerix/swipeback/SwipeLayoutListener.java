/*
 * Callbacks for swipe-back gestures: edge touch, drag start, view release, fling progress as a
 * percent, and fling end.
 */
package com.minerix.swipeback;

import android.view.View;

public interface SwipeLayoutListener {
    void onViewReleased(View releasedChild);

    void onEdgeTouched();

    void onEdgeDragStarted();

    void onViewFlingPercent(float percent);

    void onViewFlingOver();
}
