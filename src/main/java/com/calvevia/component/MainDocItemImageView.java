package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文章图片 <br />
 * A picture of a doc row on the home list: a square cell, the picture cropped to fill it.
 */
public class MainDocItemImageView extends SquareImageView {

    public MainDocItemImageView(Context context) {
        super(context);
        init();
    }

    public MainDocItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainDocItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }
}
