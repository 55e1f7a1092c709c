/*
 * Holds the page count and selected page index that page indicator views draw from.
 */
package com.calvevia.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbsPageIndicator extends View{
	protected int mCurrentPage = -1;

	protected int mTotalPage = 0;

	public AbsPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsPageIndicator(Context context) {
		super(context);
	}

	public void setCurrentPage(int pageIndex) {
		if (mCurrentPage != pageIndex) {
			mCurrentPage = pageIndex;
		}
		invalidate();
	}

	public void setTotalPage(int pageNum) {
		mTotalPage = pageNum;
		// Pulls the selection back into range, so 4 pages with page 6 selected gives 3, and zero
		// pages gives -1, which matches no dot.
		if (mCurrentPage >= mTotalPage) {
			mCurrentPage = mTotalPage - 1;
		}
	}
}
