/*
 * A bar of two images that inflates its own layout; tapping either image opens one of two in-app
 * list URIs through NavService.
 */
package com.calvevia.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevia.R;
import com.calvevia.base.Config;
import com.calvevia.service.NavService;

public class DocTags extends LinearLayout implements View.OnClickListener {
    private ImageView hw_img, jx_img;
    private Context ctx;

    public DocTags(Context context) {
        super(context);
        // All three constructors store the context and run init, so the bar works whether it is
        // built in code or inflated from XML.
        this.ctx = context;
        init();
    }

    public DocTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public DocTags(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children to this layout, which lets
        // findViewById on this find both images.
        LayoutInflater.from(ctx).inflate(R.layout.doc_tags, this);
        hw_img = (ImageView) findViewById(R.id.hw_img);
        jx_img = (ImageView) findViewById(R.id.jx_img);
        hw_img.setOnClickListener(this);
        jx_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and are ignored.
        switch (v.getId()){
            case R.id.hw_img:
                NavService.from(this.getContext()).toUri(Config.URL_APP_HWLIST);
                break;

            case R.id.jx_img:
                NavService.from(this.getContext()).toUri(Config.URL_APP_JXLIST);
                break;

        }
    }
}
