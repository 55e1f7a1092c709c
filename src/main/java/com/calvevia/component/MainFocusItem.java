/*
 * A banner card that inflates the focus layout in each constructor, fills it from a DocModel when
 * initData is called, and opens either the author's space or the document's detail page on click.
 * The caller must call setDocModel before initData and before any click. While it measures, it
 * makes its parent ViewPager as tall as the cover image.
 */
package com.calvevia.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

/**
 * 首页滚动广告组件
 */
public class MainFocusItem extends LinearLayout implements View.OnClickListener {
    private RelativeLayout box;
    private TextView nickname;
    private TextView title;
    private TextView summary;
    private TextView heart ;
    private Context ctx;
    private DocModel docModel;
    private long user_id;
    private UserHeadImageView headimg;
    private MainDocFocusItemImageView img;
    private LinearLayout isSelect;

    public MainFocusItem(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public MainFocusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public MainFocusItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    /**
     * Runs from each constructor, so the views exist before any setter is called; the text and
     * cover stay blank until initData runs.
     */
    private void init () {
        LayoutInflater.from(ctx).inflate(R.layout.comp_main_focus_item,this);
        nickname = (TextView)findViewById(R.id.nickname);
        headimg = (UserHeadImageView)findViewById(R.id.head_img);
        img = (MainDocFocusItemImageView)findViewById(R.id.focus_img);
        isSelect = (LinearLayout)findViewById(R.id.isSelect);
        heart = (TextView)findViewById(R.id.heart);

        nickname.setOnClickListener(this);
        headimg.setOnClickListener(this);

        //注册文章单击事件
        box = (RelativeLayout)findViewById(R.id.box);
        title = (TextView)findViewById(R.id.title);
        summary = (TextView)findViewById(R.id.summary);
        // Only the nickname, head image and box get listeners; the nickname opens the author's
        // space as the head image does.
        box.setOnClickListener(this);
    }

    public void initData () {
        // A missing nickname shows a default name. The title is capped at 14 and the summary at 50
        // by Utils.stringfix with a "..." suffix, both are set to white, and the cover gets a gray
        // multiply filter.
        String _nickname = docModel.getUser_info().getNickname();
        nickname.setText(_nickname!=null?_nickname:"小蜜蜂");

        ImageUtils.loadImage(ctx, headimg, docModel.getUser_info().getUser_img());
        title.setText(Utils.stringfix(docModel.getTitle(),14,null,"..."));
        title.setTextColor(Color.parseColor("#ffffff"));
        summary.setText(Utils.stringfix(docModel.getSummary(), 50,null, "..."));
        summary.setTextColor(Color.parseColor("#ffffff"));
        ImageUtils.loadImage(ctx,img,docModel.getFront_img());
        img.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

        // A missing role id counts as 0, and only role 2 centers the nickname vertically.
        Integer _role_id = docModel.getUser_info().getRole_id() !=null ? docModel.getUser_info().getRole_id() : 0;
        if(_role_id==2){
            nickname.setGravity(Gravity.CENTER_VERTICAL);
        }


    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public DocModel getDocModel() {
        return docModel;
    }

    public void setDocModel(DocModel docModel) {
        this.docModel = docModel;
    }

    @Override
    public void onClick(View v) {
        Log.i(v.toString(), toString());
        switch (v.getId()){
            case R.id.nickname:
            case R.id.head_img:
                NavService.from(ctx).toUri(Urls.getAppHost() + "/mitan_space?uid=" + docModel.getUser_info().getId());
                break;

            case R.id.box:
                // Unlike the feed item, this opens the detail page without first storing the model
                // in ApplicationComponents.
                NavService.from(ctx).toUri(Urls.getAppHost() + "/doc_detail?id=" + docModel.getId());
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the image with 0,0, an unspecified spec, gives its natural height, which
        // becomes the parent ViewPager's height. The parent must be a ViewPager or the casts
        // throw, and requestLayout runs layout again with the new height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        img.measure(0,0);
        ((ViewPager)getParent()).getLayoutParams().height = img.getMeasuredHeight();
        ((ViewPager)getParent()).requestLayout();
    }
}
