/*
 * Shows a list of docs fetched page by page from HAOWU with is_select set to 1, with pull-down
 * refresh and pull-up loading. A dialog is shown before the first request. The page field tracks
 * the page number: refresh resets it to 1, loading more advances it, and a failure steps it back.
 * A page 1 response replaces the adapter and takes the server's page info, which supplies
 * total_pages, while later pages are appended. isRefresh stops a second pull down from starting
 * another reload.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.adapter.JxListAdapter;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 * 精选列表
 */
public class JxListActivity extends BaseFragmentActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {

    private Context ctx;
    private WaterDropListView listView;
    private JxListAdapter jxListAdapter;

    private ImageView back;
    private boolean isRefresh = false;
    /**
     * page is empty until a page 1 response replaces it with the server's page info, including
     * total_pages.
     */
    private JsonResponsePageInfo page = new JsonResponsePageInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_jx_list);
        init();
    }

    public void init() {
        listView = (WaterDropListView) findViewById(R.id.list);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);
        page.setPage(1);
        listView.setWaterDropListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.getKeepScreenOn();
        // The shared dialog from ApplicationComponents is shown once, before the first request.
        ApplicationComponents.getInstance().getDialog(ctx).show();
        getData();
    }

    private void getData() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        params.append("pageIndex", page.getPage());
        // is_select=1 is fixed in this method, so every page of this list sends the same
        // selection.
        params.put("is_select", 1);
        Log.i(TAG, params.toString());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.HAOWU, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {

            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                List<DocModel> ld = (List) DocModel.parseArray(responseData, DocModel.class);
                Log.i(JxListActivity.this.TAG, ld.toString());
                // Pull-up loading is on only while the response is not the last page. For example,
                // page 2 of 5 keeps it on, and page 5 of 5 turns it off.
                if (info.getTotal_pages() == info.getPage())
                    listView.setPullLoadEnable(false);
                else
                    listView.setPullLoadEnable(true);
                // A page 1 response, whether from the first load or a refresh, builds a new
                // adapter and replaces page. A later page appends to the adapter made for page 1.
                if (info.getPage() == 1) {
                    page = info;
                    renderListView(ld);
                } else {
                    jxListAdapter.append(ld);
                }
                stopRefresh(listView);
                isRefresh = false;
            }

            @Override
            public void fail(int statusCode, Header[] headers, byte[]
                    responseBody, @Nullable
                                     Throwable error, @Nullable
                                     ValidateResult validateResult, @Nullable
                                     String customErrMsg) {
                // The base failure handling runs with null in place of the given custom message.
                super.fail(statusCode, headers, responseBody, error, validateResult, null);
                // A failed next page is asked for again on the next pull up.
                if (page.getPage() > 1)
                    page.setPage(page.getPage() - 1);
                stopRefresh(listView);
                isRefresh = false;
            }

        });
    }

    private <T> void renderListView(T list) {
        jxListAdapter = new JxListAdapter(this, listView, (List<DocModel>) list);
        listView.setAdapter(jxListAdapter);
    }

    @Override
    public void onClick(View v) {
        Log.i("----", v.toString());
        switch (v.getId()) {
            case R.id.back:
                Utils.goBack();
                break;
            default:
                break;
        }
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh resets to page 1 only when none is marked. Otherwise the pull just stops the
        // indicator and clears the flag.
        if (!isRefresh) {
            isRefresh = true;
            page.setPage(1);
            getData();
        } else {
            stopRefresh(listView);
            isRefresh = false;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // For example, with total_pages 2, one pull up loads page 2, and the next pull shows the
        // last_page toast and turns off pull-up instead of requesting page 3.
        if (page.getPage() == page.getTotal_pages()) {
            Utils.toast(ctx, getString(R.string.last_page));
            stopLoadMore(listView);
            listView.setPullLoadEnable(false);
            isRefresh = false;
        } else {
            // Advances before the request; a failed load rolls it back. Without a first page yet,
            // page 1 is asked for again.
            page.setPage(jxListAdapter == null ? 1 : page.getPage() + 1);
            Log.i(TAG, "onPullUpToRefresh: " + page);
            getData();
        }
    }
}
