/*
 * Contract for hosts that can switch swipe-back on or off and expose their SwipeBackLayout.
 */
package com.minerix.swipeback;

public interface ISwipeLayoutExtension {

    public void setSwipeBackEnabled(boolean enabled);

    public SwipeBackLayout getSwipeBackLayout();
}
