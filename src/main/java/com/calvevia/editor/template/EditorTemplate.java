/*
 * Empty hook methods that take the editing area, the rich text editor, the title field and an
 * image span view; each body is empty, so calling one here has no effect.
 */
package com.calvevia.editor.template;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvevia.editor.editor.ImageSpanView;
import com.calvevia.editor.editor.RicherEditText;

public class EditorTemplate {

    public void richerTextAppendFirst(LinearLayout editArea){

    }

    public void richerTextHint(RicherEditText editor){

    }

    public void title(EditText title){

    }

    public void imageSpan(ImageSpanView imageSpanView){

    }

}
