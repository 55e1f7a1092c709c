/*
 * ImageView that center-crops its image and forces its height to a fixed fraction of the width it
 * is offered. Only the two-argument constructor reads the isOver flag from XML attributes. The
 * other constructors leave the flag false, and isOver returns it.
 */
package com.calvevia.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvevia.R;

/**
 * 焦点文章图片 <br />
 * 
 */
public class MainDocFocusItemImageView extends ImageView {

	private boolean isOver = false;

	private Context ctx;

	public MainDocFocusItemImageView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	public MainDocFocusItemImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs,
				R.styleable.MainDocFocusItemImageView);
		// The TypedArray is never recycled.
		isOver = typedArray.getBoolean(R.styleable.MainDocFocusItemImageView_isOver,
				false);
		init();
	}

	public MainDocFocusItemImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		init();
	}

	private void init() {
		// CENTER_CROP scales the image to cover the view and cuts off the overflow, so the forced
		// ratio leaves no empty bands.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A spec of 0 means UNSPECIFIED with size 0; in that case the size from super.onMeasure is
		// kept.
		if (widthMeasureSpec != 0) {
			// height to width ratio of the image
			double h_w_ratio = 0.8408304498269896;
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMaxHeight(width);
			setMaxWidth((int) (width * h_w_ratio));
			setMinimumHeight((int) (width * h_w_ratio));
			setMinimumWidth(width);
			// Width comes straight from the spec and height is truncated. For example, width 1000
			// gives 1000 × 0.8408… = 840.8, so the height is 840.
			setMeasuredDimension(width, (int) (width * h_w_ratio));
		}

	}

	public boolean isOver() {
		return isOver;
	}
}
