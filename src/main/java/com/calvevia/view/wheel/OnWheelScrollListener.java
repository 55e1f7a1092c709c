/*
 * Callbacks that mark when a WheelView starts and finishes scrolling.
 */
package com.calvevia.view.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
