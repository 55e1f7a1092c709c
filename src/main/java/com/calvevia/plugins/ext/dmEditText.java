/*
 * EditText that intercepts the back key before the input method sees it, dropping focus instead of
 * passing the key on.
 */
package com.calvevia.plugins.ext;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class dmEditText extends EditText {
    public dmEditText(Context context) {
        super(context);
    }

    public dmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public dmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public dmEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result;
        // No action check, so both the down and up events of a back press clear focus and are
        // reported as handled; every other key goes through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            clearFocus();
            result = true;
        }else{
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }
}
