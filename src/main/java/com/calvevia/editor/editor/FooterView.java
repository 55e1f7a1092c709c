package com.calvevia.editor.editor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calvevia.editor.base.utils.Utils;

/**
 * Blank space kept as the editor's last child, so the last paragraph can be scrolled up above
 * the tool bar and the keyboard.
 */
public class FooterView extends View {

    public FooterView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(200)));
    }
}
