/*
 * Base of the text wheel adapters: each item is a centred one-line TextView showing getItemText,
 * and empty slots are TextViews of the same size with no text.
 */
package com.calvevia.adapter.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * An opaque ARGB colour, applied to the text of every item and empty slot.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * textView reads this on each call, so a new size reaches items built or reused after
     * setTextSize.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Text size of the items, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Called only with an index in 0..getItemsCount()-1, because getItem checks the range first. A
     * null result is shown as empty text.
     */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = textView(convertView);
        CharSequence text = getItemText(index);
        view.setText(text != null ? text : "");
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText("");
        return view;
    }

    private TextView textView(View convertView) {
        // A reused TextView is fully restyled each time, so one taken from an empty slot looks
        // like a fresh one. A convertView of any other type is ignored.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Sets 8 dp of padding on every side, converted to pixels by screen density. For example,
        // density 2.0 gives 16 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        // COMPLEX_UNIT_SP makes the text size follow the user's font scale as well as the screen
        // density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
