/*
 * Builds a vertical, centered, padded block around comp_try_result_msg in code. Callers fill it
 * through setMsg, which picks the icon from the result flag and sets both texts.
 */
package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;

/**
 * Head of the try result page: a success or failure mark with the title and text of the result.
 */
public class TryResultMsg extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private TextView desc;

    public TryResultMsg(Context context) {
        // Delegates so that both constructors share one setup.
        this(context, null);
    }

    public TryResultMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp in pixels; at density 2.0 that is 48 px per side, truncated to an int.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Inflation attaches the layout's views to this layout, so the findViewById calls below
        // must come after it.
        LayoutInflater.from(context).inflate(R.layout.comp_try_result_msg, this);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        desc = (TextView) findViewById(R.id.desc);
    }

    public void setMsg(boolean result, String title, String desc) {
        icon.setImageResource(result ? R.drawable.try_result_ok : R.drawable.try_result_fail);
        // The parameters shadow the title and desc fields, hence this. to reach the views.
        this.title.setText(title);
        this.desc.setText(desc);
    }
}
