/*
 * Callback that reports which item index of a WheelView was clicked.
 */
package com.calvevia.view.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
