/*
 * A tag chip built in code: a centered, vertically stacked image and label that opens the tag page
 * for its TagModel when tapped, once initData has run. The image stays hidden until setImg loads a
 * URL into it.
 */
package com.calvevia.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.model.TagModel;
import com.calvevia.service.NavService;

/**
 * 首页标签组件
 */
public class MainFocusItemTag extends LinearLayout implements View.OnClickListener {
    private Context ctx;
    private CycleImageView img;
    private TextView label;
    private TagModel tagModel;
    private ViewGroup.LayoutParams p;

    public MainFocusItemTag(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public MainFocusItemTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public MainFocusItemTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    /**
     * The API 17 target covers setTextAlignment, which first appeared at that level.
     */
    @TargetApi(17)
    private void init(){
        p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(p);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
        label = new TextView(ctx);
        img = new CycleImageView(ctx);
        this.addView(img);
        this.addView(label);

        // The image size and the side padding are raw pixels, 64 by 64 and 8 on each side, not
        // scaled by density.
        img.getLayoutParams().height = 64;
        img.getLayoutParams().width = 64;
        img.requestLayout();
        img.setVisibility(GONE);
        // The dimension comes back in pixels, and dividing by density turns it back into its dp
        // value, which setTextSize reads as sp; a 24px dimension at density 2 sets 12.
        label.setTextSize(ctx.getResources().getDimension(R.dimen.doc_item_header_desc_tag_fontsize)/ctx.getResources().getDisplayMetrics().density);
        label.setTextAlignment(TEXT_ALIGNMENT_CENTER);

        setPadding(8,0,8,0);
    }

    /**
     * The click listener is attached only here, so a chip that never gets initData ignores taps.
     * The tag model must be set before this call.
     */
    public void initData(){
        label.setText(tagModel.getName());
        label.setTextColor(ctx.getResources().getColor(R.color.doc_item_header_desc_tag_color));
        this.setOnClickListener(this);
    }


    public TagModel getTagModel() {
        return tagModel;
    }

    public void setTagModel(TagModel tagModel) {
        this.tagModel = tagModel;
    }

    @Override
    public void onClick(View v) {
        // The tag name is encoded, so spaces, "&", "#" and "?" in it stay part of the name.
        NavService.from(ctx).toUri(Urls.getAppHost()+"/tag?name="+Uri.encode(this.tagModel.getName()));
    }

    /**
     * Replaces the size set in init; the value is read in sp.
     */
    public void setTextSize(int size){
        label.setTextSize(size);
    }

    public void setImg(String url){
        ImageUtils.loadImage(ctx, img, url);
        img.setVisibility(VISIBLE);
    }
}
