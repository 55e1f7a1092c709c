/*
 * Hides or shows the soft keyboard through the input method service from the application context.
 */
package com.calvevia.editor.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calvevia.view.WApplication;

public class KeyBoardUtil {
	/**
	 * The view must be attached to a window so its token is valid.
	 */
	public static void hideSoftKeyboard(View view) {

		((InputMethodManager) WApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(View view) {

		((InputMethodManager) WApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}
}
