/*
 * Supplies a wheel with its item count, the text of each item by index, and a maximum length.
 */
package com.calvevia.view.wheel;

public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
