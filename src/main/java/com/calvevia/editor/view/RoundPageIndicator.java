/*
 * Draws one filled dot per page in a row centred across the top of the view. The selected page
 * uses the current color and the others use the second color at low alpha.
 */
package com.calvevia.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.calvevia.editor.base.utils.Utils;

public class RoundPageIndicator extends AbsPageIndicator {

	private Paint paint;

	private int radius;

	private int space;// 间隔

	public int mCurrentColor = 0xFF2B2D3A;

	public int getCurrentColor() {
		return mCurrentColor;
	}

	public int getSecondColor() {
		return mSecondColor;
	}

	public int mSecondColor = 0xFF2B2D3A;
	
	public RoundPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundPageIndicator(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		radius = Utils.dip2px(3);
		space = Utils.dip2px(10);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		getDrawingRect(rect);
		// Centres the row. With a 200 px wide view, radius 6 and gap 20, three dots span 36 + 40 =
		// 76 px, so the first dot's left edge is (200 - 76) / 2 = 62.
		int left = (rect.width() - ((2 * radius * mTotalPage) + (space * (mTotalPage - 1)))) / 2;
		// Centre y equals the radius, so the dots touch the top edge.
		int cy = radius;
		for (int i = 0; i < mTotalPage; i++) {
			if (i == mCurrentPage) {
				paint.setColor(mCurrentColor);
			} else {
				paint.setColor(mSecondColor);
				// setColor replaces the alpha with the color's own, so the 60 set here does not
				// carry over to the selected dot.
				paint.setAlpha(60);
			}
			//画实心圆形
			canvas.drawCircle(left + radius, cy, radius, paint);
			// Advances by a diameter plus the gap, as the width used for centring counts them.
			left = left + 2 * radius + space;
		}
	}

	public void setCurrentColor(int color) {
		mCurrentColor = color;
	}

	public void setSecondColor(int secColor) {
		mSecondColor = secColor;
	}
}
