/*
 * Wraps an array as wheel items and sets the item text size to 16.
 */
package com.calvevia.adapter.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T items[];

    public ArrayWheelAdapter(Context ctx, T items[]) {
        super(ctx);

        this.items = items;
        setTextSize(16);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0 to length minus 1 returns null instead of throwing. CharSequence
        // elements are returned as they are, and other elements go through toString.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
