/*
 * Shows the signed-in user's own profile page. When a token is cached, it inflates the layout and
 * sizes the header to fill the window above the bottom bar. It then fills a four-cell shortcut
 * grid and fires two requests, whose handlers write the profile fields and the live list into
 * views bound in init(). Without a token it shows a login header and navigates to the login URI
 * instead. A touch listener polls the outer pull layout's scroll offset after each finger lift
 * until it settles, then shows the icon row only near the top.
 */
package com.calvevia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.adapter.MineGridAdapter;
import com.calvevia.adapter.MineLiveListAdapter;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.base.ViewHelper;
import com.calvevia.component.MineHeadNoLogin;
import com.calvevia.component.MinePullLayout;
import com.calvevia.editor.MainEditorActivity;
import com.calvevia.model.DocModel;
import com.calvevia.model.MineLiveModel;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;
import com.calvevia.view.InnerScrollView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的页面
 */
public class MineActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private GridView gview;
    /**
     * Rows for the shortcut grid; each map holds an "image" drawable id and a "link" number,
     * filled by getData().
     */
    private List<Map<String, Object>> data_list;
    // 图片封装为一个数组
    private int[] icons = {R.drawable.mine_good, R.drawable.mine_comment, R.drawable.mine_try, R.drawable.mine_evaluate};
    /**
     * Parallel to icons: entry i of each array goes into the same grid row, and getData() loops
     * over icons.length, so both arrays must keep the same length.
     */
    private int[] links = {0, 1, 2, 3};
    private RelativeLayout head_box, head_img_box;
    private LinearLayout bottomBar;
    private TextView nickname;
    private ImageView head_img;
    private TextView publish_no, fans_no, follow_no;
    private MineLiveListAdapter mineLiveListAdapter;
    private ListView liveListView;
    private ImageView edit_img;
    private Context ctx;
    private LinearLayout info;
    private ImageView tag1, tag2, tag3, tag4, set_img;
    private InnerScrollView innerScrollView;
    /**
     * Outer pull layout whose settled scroll offset decides whether icons_box is shown or hidden.
     */
    private MinePullLayout outerScrollView;
    private LinearLayout back;
    protected LinearLayout icons_box;
    private View bottom_divide_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // Both null and an empty string count as logged out. In that case init() never runs, so
        // every view field stays null for the life of this instance; the no-login header is the
        // screen's content.
        if (CacheService.get(ctx, "token") == null || CacheService.get(ctx, "token").equals("")) {
            // 未登录的
            setContentView(new MineHeadNoLogin(this));
            // Login navigation starts right after the placeholder content is set, so a logged-out
            // user is sent on to the login URI.
            NavService
                    .from(ctx)
                    .toUri(Config.URL_APP_LOGIN);
        } else {
            init();
        }
    }

    private void init() {
        setContentView(R.layout.comp_mine);
        Utils.setGuideOver(ctx, CacheService.MINE_FLAG);

        info = (LinearLayout) findViewById(R.id.info);
        tag1 = (ImageView) findViewById(R.id.tag1);
        tag2 = (ImageView) findViewById(R.id.tag2);
        tag3 = (ImageView) findViewById(R.id.tag3);
        tag4 = (ImageView) findViewById(R.id.tag4);
        nickname = (TextView) findViewById(R.id.nickname);
        head_img = (ImageView) findViewById(R.id.head_img);
        publish_no = (TextView) findViewById(R.id.publish_no);
        fans_no = (TextView) findViewById(R.id.fans_no);
        follow_no = (TextView) findViewById(R.id.follow_no);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        head_box = (RelativeLayout) findViewById(R.id.head_box);
        // The header gets the window height minus the bar's layout height, e.g. a 1920 px screen
        // with a 150 px bar gives a 1770 px header; this only matches the visible area when the
        // bar declares a fixed pixel height, because the wrap and match layout constants are
        // negative.
        final int winHeight = getResources().getDisplayMetrics().heightPixels,
                bottomHeight = bottomBar.getLayoutParams().height,
                h = winHeight - bottomHeight;
        head_box.getLayoutParams().height = h;
        // The height was written straight into the existing layout params, so a new layout pass
        // must be requested for it to take effect.
        head_box.requestLayout();
        head_img_box = (RelativeLayout) findViewById(R.id.head_img_box);
        icons_box = (LinearLayout) findViewById(R.id.icons_box);
        bottom_divide_line = findViewById(R.id.bottom_divide_line);
        outerScrollView = (MinePullLayout) findViewById(R.id.outWindow);
        outerScrollView.setIconBox(icons_box);

        /**
         * 控制图标显示和隐藏动画的scroll事件
         */
        outerScrollView.setOnTouchListener(new View.OnTouchListener() {
            // Scroll offset seen at the previous poll; a poll that reads the same value again
            // treats scrolling as finished.
            private int lastY = 0;
            // Message code that marks the polling messages, so handleMessage ignores any other
            // what value.
            private int touchEventId = -9983761;
            // Created on the thread running init(), the UI thread, so handleMessage can change
            // icons_box visibility directly.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Settle check, e.g. a fling read as 300, then 280, then 280 stops polling
                        // on the second 280; being above 10 it hides the icon row, while settling
                        // at 6 would show it.
                        if (lastY == scroller.getScrollY()) {
                            if (scroller.getScrollY() <= 10) {
                                icons_box.setVisibility(View.VISIBLE);
                            } else {
                                icons_box.setVisibility(View.GONE);
                            }
                        } else {
                            // Still moving: poll again 5 ms later and remember this offset, so the
                            // loop ends only when two consecutive reads match.
                            handler.sendMessageDelayed(handler.obtainMessage(
                                    touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };
            // Only ACTION_UP starts polling, because a fling keeps scrolling after the finger
            // lifts; returning false leaves the touch to the pull layout's own handling.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("dsds", "sdsds");
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(
                                handler.obtainMessage(touchEventId, v), 5);
                        break;
                }
                return false;
            }
        });

        gview = (GridView) findViewById(R.id.gview);
        data_list = new ArrayList<Map<String, Object>>();
        // data_list must be filled before the adapter below is built from it.
        getData();
        // 新建适配器
        MineGridAdapter mAdapter = new MineGridAdapter(this, gview, data_list);
        gview.setAdapter(mAdapter);
        liveListView = (ListView) findViewById(R.id.liveListView);
        back = (LinearLayout) findViewById(R.id.back);
        edit_img = (ImageView) findViewById(R.id.edit_img);
        LinearLayout set = (LinearLayout) findViewById(R.id.set);
        edit_img.setOnClickListener(this);
        set.setOnClickListener(this);
        back.setOnClickListener(this);
        head_img_box.setOnClickListener(this);
        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);
        tag4.setOnClickListener(this);
        info.setOnClickListener(this);

        // Both requests finish asynchronously and their handlers write into views bound above, so
        // they are started only after every findViewById.
        getUserInfo();
        getLiveClue();
    }

    /**
     * Appends one map per icon to data_list and returns that same list; nothing clears it first,
     * so a second call would add all four rows again.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < icons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icons[i]);//添加图像资源的ID
            map.put("link", links[i]);
            data_list.add(map);
        }
        return data_list;
    }

    private void getUserInfo() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        Log.i(TAG, params.toString());
        // Sends the common params as a stringified entity over HTTPS; on success the nickname and
        // three counters come from string fields of the JSON object, and the avatar is loaded from
        // user_img.
        HttpService.https(ctx,
                Urls.getSSLUrl(Urls.MINE, false),
                params.entityStringify(),
                new BaseHttpResponseHandler(ctx) {

                    @Override
                    public void done(JSONObject responseData) {
                        MineActivity.this.nickname.setText(responseData.getString("nickname"));
                        MineActivity.this.publish_no.setText(responseData.getString("post_doc_num"));
                        MineActivity.this.fans_no.setText(responseData.getString("follow_user_num"));
                        MineActivity.this.follow_no.setText(responseData.getString("followed_user_num"));

                        ImageUtils.loadImage(
                                MineActivity.this.ctx,
                                MineActivity.this.head_img,
                                responseData.getString("user_img"));
                    }

                    @Override
                    public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                        // Delegates to the base handler's failure handling with the custom message
                        // replaced by null.
                        super.fail(statusCode, headers, responseBody, error, validateResult, null);
                        Log.i(MineActivity.this.TAG, "Failed");
                    }
                });
    }

    private void getLiveClue() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        Log.i(TAG, params.toString());
        // Unlike getUserInfo, this uses plain http with the host URL and passes the params object
        // itself; the response arrives as a JSON array.
        HttpService.http(ctx,
                Urls.getHostUrl(Urls.MINE_LIVE, true),
                params,
                new BaseHttpResponseHandler(ctx) {

                    @Override
                    public void done(JSONArray responseData) {
                        // The raw List cast lets the DocModel parse result be assigned to a List
                        // of MineLiveModel.
                        List<MineLiveModel> ld =
                                (List) DocModel.parseArray(responseData, MineLiveModel.class);
                        MineActivity.this.renderListView(ld);
                    }
                });
    }

    /**
     * Builds a new adapter on every call, and sizes the list through ViewHelper only after the
     * adapter is set.
     */
    private <T> void renderListView(T list) {
        mineLiveListAdapter = new MineLiveListAdapter(this, liveListView, (List<MineLiveModel>)list);
        liveListView.setAdapter(mineLiveListAdapter);
        ViewHelper.setListViewHeight(
                liveListView
        );
    }

    /**
     * Opens the main activity, then selects navigation bar item index on the shared
     * ApplicationComponents instance; tag1 to tag4 pass 0 to 3.
     */
    private void toOtherPage(int index)
    {
        startActivity(new Intent(ctx, MainActivity.class));
        ApplicationComponents.getInstance().getNavBar().setItem(index, true);
    }

    @Override
    public void onClick(View v) {
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.back:
                NavService
                        .from(ctx)
                        .toUri(Config.URL_APP_MAIN);
                break;
            case R.id.head_img_box:
                NavService
                        .from(ctx)
                        .toUri(Config.URL_APP_USER_INFO);
                break;
            case R.id.set:
                NavService
                        .from(ctx)
                        .toUri(Config.URL_APP_SETTING);
                break;
            case R.id.edit_img:
                // Unlike the other targets, the editor is opened with a direct Intent rather than
                // a NavService URI.
                Intent intent = new Intent(context,MainEditorActivity.class);
                startActivity(intent);
                break;
            case R.id.info:
                // This entry only shows a toast and navigates nowhere.
                Utils.toast(ctx, "该功能内测中，暂不对外开放");
                break;
            case R.id.tag1:
                toOtherPage(0);
                break;
            case R.id.tag2:
                toOtherPage(1);
                break;
            case R.id.tag3:
                toOtherPage(2);
                break;
            case R.id.tag4:
                toOtherPage(3);
                break;
            default:
                break;
        }
    }
}
