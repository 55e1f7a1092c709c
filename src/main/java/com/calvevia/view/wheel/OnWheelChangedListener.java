/*
 * Callback that receives a WheelView together with its old and new values.
 */
package com.calvevia.view.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
