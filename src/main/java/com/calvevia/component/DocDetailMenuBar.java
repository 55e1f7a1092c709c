/*
 * Implements the bottom bar of a document detail page with back, like, read and share buttons.
 * setData takes the document, shows its like count and read count, and sets the like icon from its
 * follow flag. Tapping like posts the document id to the like endpoint. When the server returns
 * ok, the icon and count flip, and the new state is written to this document and to the shared
 * ApplicationComponents tempDocModel. The isLoading flag lets only one like request run at a time.
 */
package com.calvevia.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseCacheService;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

import cz.msebera.android.httpclient.Header;

/**
 * 详情页，点赞，分享 栏
 */
public class DocDetailMenuBar extends RelativeLayout implements View.OnClickListener {

    private DocModel doc;
    private long docid;
    private LinearLayout back;
    private LinearLayout like;
    private LinearLayout read;
    private LinearLayout share;
    private ImageView back_img;
    private ImageView like_img;
    private ImageView read_img;
    private TextView like_label;
    private TextView read_label;
    private ImageView share_img;
    private int read_num;

    /**
     * Mirrors doc.is_follow for this view; both are updated together in setFollow.
     */
    private boolean is_follow;
    /**
     * Set when a like request starts and cleared in both done and fail, so taps made while a
     * request is running are ignored.
     */
    private boolean isLoading = false;

    private Context ctx;

    public DocDetailMenuBar(Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public DocDetailMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public DocDetailMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    private void init() {
        LayoutInflater.from(ctx).inflate(R.layout.doc_detail_menu_bar, this);

        this.back = ((LinearLayout) this.findViewById(R.id.back));
        this.like = ((LinearLayout) this.findViewById(R.id.like));
        this.read = ((LinearLayout) this.findViewById(R.id.read));
        this.share = ((LinearLayout) this.findViewById(R.id.share));

        this.back_img = ((ImageView) this.findViewById(R.id.back_img));
        this.like_img = ((ImageView) this.findViewById(R.id.like_img));
        this.like_label = ((TextView) this.findViewById(R.id.like_label));

        this.read_img = ((ImageView) this.findViewById(R.id.read_img));
        this.read_label = ((TextView) this.findViewById(R.id.read_label));
        this.share_img = ((ImageView) this.findViewById(R.id.share_img));

        this.read.setOnClickListener(this);
        this.back.setOnClickListener(this);
        this.like.setOnClickListener(this);
        this.share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            case R.id.read:
                Utils.tobedone(ctx);
                break;
            case R.id.like:
                clickFollow();
                break;
            case R.id.share:
                Utils.tobedone(ctx);
                break;
        }
    }

    /**
     * Must be called before like is tapped, since clickFollow and setFollow read doc and docid.
     */
    public void setData(DocModel doc) {
        this.doc = doc;
        this.docid = doc.getId();
        // 根据更进情况设置关注按钮状态
        this.is_follow = doc.is_follow.get();
        this.read_num = doc.getClick_num();
        // 设置关注数
        this.setFollow(String.valueOf(doc.follow_num.get()), is_follow);
        // 设置阅读数label
        this.read_label.setText(String.valueOf(read_num));
    }

    private void clickFollow() {
        if (!isLoading) {
            // A user id of 0 means no one is logged in; the request is not sent in that case.
            if (BaseCacheService.getUserId(ctx) == 0) {
                Utils.toast(ctx, "请登录");
            } else {
                isLoading = true;
                // 访问后台点赞api
                BaseRequestParams params = new BaseRequestParams(ctx);
                params.append("doc_id", this.docid);

                HttpService.https(ctx, Urls.getSSLUrl(Urls.DOC_LIKE, false), params.entityStringify(),
                        new BaseHttpResponseHandler(ctx) {
                            @Override
                            public void done(JSONObject responseData) {
                                isLoading = false;
                                // Only an "ok" value of true changes state. Any other response
                                // clears isLoading and leaves the icon and count as they were.
                                if (String.valueOf(responseData.get("ok")).equals("true")) {
                                    // The current flag decides the direction: if already liked,
                                    // the count goes down by one (label "12" becomes "11"); if
                                    // not, it goes up by one ("12" becomes "13").
                                    if (doc.is_follow.get()) {
                                        Utils.toast(ctx, "取消成功");
                                        int num = Integer.parseInt((String) like_label.getText());
                                        setFollow(String.valueOf(num-1), false);
                                    } else {
                                        Utils.toast(ctx, "已点赞");
                                        int num = Integer.parseInt((String) like_label.getText());
                                        setFollow(String.valueOf(num+1), true);
                                    }
                                }
                            }

                            @Override
                            public void fail(int statusCode, Header[] headers, byte[] responseBody,
                                             @Nullable Throwable error,
                                             @Nullable ValidateResult validateResult,
                                             @Nullable String customErrMsg) {
                                // isLoading is cleared after the base handler's failure handling,
                                // so another tap can retry.
                                super.fail(statusCode, headers, responseBody, error, validateResult, customErrMsg);
                                isLoading = false;
                            }
                        });
            }

        }
    }

    /**
     * _heart must be a decimal integer string, because it is parsed with Integer.valueOf for the
     * shared model; the count is written there as well, so screens reading tempDocModel see the
     * change.
     */
    private void setFollow(String _heart, boolean is_follow) {
        if (is_follow) {
            ApplicationComponents.getInstance().tempDocModel.is_follow.set(true);
            this.doc.is_follow.set(true);
            like_img.setImageResource(R.drawable.icon_like_2);
        } else {
            ApplicationComponents.getInstance().tempDocModel.is_follow.set(false);
            this.doc.is_follow.set(false);
            like_img.setImageResource(R.drawable.icon_like_1);
        }

        this.is_follow = is_follow;
        like_label.setText(_heart);
        ApplicationComponents.getInstance().tempDocModel.follow_num.set(Integer.valueOf(_heart));
    }
}
