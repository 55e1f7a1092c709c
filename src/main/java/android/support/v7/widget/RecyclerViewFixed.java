package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The RecyclerView the editor's layouts use (colour rows, card list).
 */
public class RecyclerViewFixed extends RecyclerView {

    public RecyclerViewFixed(Context context) {
        super(context);
    }

    public RecyclerViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewFixed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
