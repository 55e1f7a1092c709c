/*
 * Shows another user's space page. onCreate reads a numeric uid from the launch URI, and init()
 * binds the full and compact header views, then posts that id over HTTPS. The paged response is
 * parsed into DocModel items. Page 1 replaces the list adapter and saves the page info, later
 * pages append to it, and the first item's user_info fills both headers. Refresh is stopped and
 * isRefresh cleared after both success and failure, while the pull-to-refresh callbacks do
 * nothing.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.adapter.MitanSpaceListAdapter;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.base.ViewHelper;
import com.calvevia.component.FansNumberLabel;
import com.calvevia.component.FollowIcon;
import com.calvevia.component.MainFocusItemTag;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.TagModel;
import com.calvevia.model.UserModel;
import com.calvevia.plugins.pullToRefresh.dmPullToRefreshListView;
import com.calvevia.service.HttpService;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * 米探个人主页
 */

public class MitanSpaceActivity extends BaseFragmentActivity implements WaterDropListView.IWaterDropListViewListener
{
    private Context ctx;
    private dmPullToRefreshListView listview;
    private MitanSpaceListAdapter docAdapter;
    private TextView nickname, nickname_mini;
    private FansNumberLabel fans;
    private FollowIcon follow;
    private LinearLayout tagList, tagList_mini;
    private HorizontalScrollView tagListBox, tagListBox_mini;
    private ImageView headimg, headimg_mini;
    private UserModel user;
    /**
     * It stays 0 when the activity was launched without a URI.
     */
    private long userId = 0;
    /**
     * Page info from the last page-1 response; starts as an empty object.
     */
    private JsonResponsePageInfo page = new JsonResponsePageInfo();
    /**
     * Reset to false whenever a request finishes, on success or failure.
     */
    private boolean isRefresh = false;
    private View mask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mitan_space);

        if(this.uri != null)
        {
            try {
                // getQueryParameter gives null for a missing uid, and Long.parseLong(null) throws
                // NumberFormatException, so a missing uid and a non-numeric one both end in the
                // catch below.
                userId = Long.parseLong(uri.getQueryParameter("uid"));
            } catch (NumberFormatException e) {
                // a link without a numeric uid keeps userId 0
            }
        }
        init();

    }

    private void init()
    {
        ctx = this;
        listview = (dmPullToRefreshListView) findViewById(R.id.list);
        listview.setWaterDropListViewListener(this);
        nickname = (TextView) findViewById(R.id.nickname);
        headimg = (ImageView) findViewById(R.id.head_img);
        fans = (FansNumberLabel) findViewById(R.id.fans);
        follow = (FollowIcon) findViewById(R.id.follow);
        mask = findViewById(R.id.mask);
        tagList = (LinearLayout) findViewById(R.id.tag_list);
        tagListBox = (HorizontalScrollView)findViewById(R.id.tag_list_box);
        nickname_mini = (TextView) findViewById(R.id.nickname_mini);
        headimg_mini = (ImageView) findViewById(R.id.head_img_mini);
        tagList_mini = (LinearLayout) findViewById(R.id.tag_list_mini);
        tagListBox_mini = (HorizontalScrollView)findViewById(R.id.tag_list_box_mini);

        BaseRequestParams params = new BaseRequestParams(this);
        // When no uid was parsed, 0 is sent as the user id.
        params.put("user_id", userId);
        HttpService.https(
                this,
                Urls.getSSLUrl(Urls.HAOWU, false),
                params.entityStringify(),
                new BaseHttpResponseHandler(this) {

                    @Override
                    public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                        super.done(responseData, info);
                        List<DocModel> list = (List) DocModel.parseArray(responseData, DocModel.class);
                        // An empty page changes nothing on screen, but refresh is still stopped
                        // below.
                        if(list.size() > 0) {
                            // Page 1, such as a fresh load, builds a new adapter; any other page
                            // appends to the existing adapter, which requires that page 1 arrived
                            // first.
                            if(info.getPage() == 1) {
                                MitanSpaceActivity.this.page = info;
                                MitanSpaceActivity.this.renderListView(list);
                            } else
                                MitanSpaceActivity.this.docAdapter.append(list);

                            // The user is taken from the first item of every non-empty page, so
                            // both headers are filled again for each page.
                            MitanSpaceActivity.this.user = list.get(0).getUser_info();
                            MitanSpaceActivity.this.setData(MitanSpaceActivity.this.user);
                        }

                        MitanSpaceActivity.this.stopRefresh();
                        MitanSpaceActivity.this.isRefresh = false;
                    }

                    @Override
                    public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                        super.fail(statusCode, headers, responseBody, error, validateResult, null);
                        MitanSpaceActivity.this.stopRefresh();
                        MitanSpaceActivity.this.isRefresh = false;
                    }
                });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Any exception from the list's stopRefresh is swallowed, so the callers still go on to clear
     * isRefresh.
     */
    private void stopRefresh()
    {
        try
        {
            listview.stopRefresh();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Fills both headers with the same nickname and avatar, falling back to a fixed default name
     * when the nickname is null; the fans count and follow state are fixed values, not read from
     * user.
     */
    private void setData(UserModel user) {
        String _nickname = user.getNickname();
        nickname.setText(_nickname != null ? _nickname : "小蜜蜂");
        nickname_mini.setText(_nickname != null ? _nickname : "小蜜蜂");
        fans.setFans(8888, false);
        follow.setFollow(false);
        ImageUtils.loadImage(ctx, headimg, user.getUser_img());
        ImageUtils.loadImage(ctx, headimg_mini, user.getUser_img());

        // Each tag needs two separate MainFocusItemTag views, because a view can have only one
        // parent. Tags are appended without clearing, so a call for page 2 adds the same tags
        // again. Only tagList is made visible here.
        if(user.getTag_list().size() > 0) {
            MainFocusItemTag mainFocusItemTag;
            for(TagModel tg: user.getTag_list()) {
                mainFocusItemTag = new MainFocusItemTag(ctx);
                mainFocusItemTag.setTagModel(tg);
                mainFocusItemTag.initData();
                mainFocusItemTag.setTextSize(11);
                mainFocusItemTag.setImg(tg.getImg());
                tagList.addView(mainFocusItemTag);

                mainFocusItemTag = new MainFocusItemTag(ctx);
                mainFocusItemTag.setTagModel(tg);
                mainFocusItemTag.initData();
                mainFocusItemTag.setTextSize(11);
                mainFocusItemTag.setImg(tg.getImg());
                tagList_mini.addView(mainFocusItemTag);
            }
            tagList.setVisibility(View.VISIBLE);
        }
    }

    private <T> void renderListView(T list) {
        // A new adapter replaces any earlier one; the list is sized through ViewHelper only after
        // the adapter is set.
        docAdapter = new MitanSpaceListAdapter(this, listview, (List<DocModel>)list);
        listview.setAdapter(docAdapter);
        ViewHelper.setListViewHeight(
                listview
        );
    }
}
