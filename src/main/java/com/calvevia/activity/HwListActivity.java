/*
 * Shows a list of docs fetched page by page from HAOWU, with pull-down refresh and pull-up
 * loading, narrowed by filter. The page field holds the current page number: refresh resets it to
 * 1, loading more advances it before the request, and a failed request steps it back. A page 1
 * response replaces both the adapter and page with the server's page info, and later pages are
 * appended to the existing adapter. isRefresh marks a refresh in flight, so a second pull down
 * only stops the indicator.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.adapter.HwListAdapter;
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
 * 更多好物
 */
public class HwListActivity extends BaseFragmentActivity implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener {

    private Context ctx;
    private WaterDropListView listView;
    private HwListAdapter hwListAdapter;

    private ImageView back;
    private boolean isRefresh = false;
    /**
     * page starts empty. After the first page 1 response it is the server's page info, which is
     * where total_pages comes from.
     */
    private JsonResponsePageInfo page = new JsonResponsePageInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        setContentView(R.layout.activity_hw_list);
        init();
    }

    public void init() {
        listView = (WaterDropListView) findViewById(R.id.list);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);
        // The first load always asks for page 1.
        page.setPage(1);
        listView.setWaterDropListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.getKeepScreenOn();
        getData();
    }

    private void getData() {
        BaseRequestParams params = new BaseRequestParams(ctx);
        // pageIndex carries the current page number, and filter then adds this list's selection
        // parameter.
        params.append("pageIndex", page.getPage());
        filter(params);
        Log.i(TAG, params.toString());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.HAOWU, false), params.entityStringify(), new BaseHttpResponseHandler(ctx) {

            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                List<DocModel> ld = (List) DocModel.parseArray(responseData, DocModel.class);
                Log.i(HwListActivity.this.TAG, ld.toString());
                // Pull-up loading is turned off once the response is the last page. For example,
                // page 3 of 3 disables it, while page 2 of 3 keeps it on.
                if (info.getTotal_pages() == info.getPage())
                    listView.setPullLoadEnable(false);
                else
                    listView.setPullLoadEnable(true);
                // Only page 1 takes the response's page info and builds a new adapter. A later
                // page expects the adapter from page 1 to exist and appends to it, keeping page's
                // number as it was advanced locally.
                if (info.getPage() == 1) {
                    page = info;
                    renderListView(ld);
                } else {
                    hwListAdapter.append(ld);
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
                // The base failure handling runs with a null custom message, whatever message was
                // passed in.
                super.fail(statusCode, headers, responseBody, error, validateResult, null);
                // A failed next page is asked for again on the next pull up.
                if (page.getPage() > 1)
                    page.setPage(page.getPage() - 1);
                stopRefresh(listView);
                isRefresh = false;
            }

        });
    }

    /**
     * The filter that picks this list's docs from HAOWU.
     */
    protected void filter(BaseRequestParams params) {
        // The method is protected, so a subclass can replace is_good=1 with another selection. put
        // sets the key in the same params that getData sends.
        params.put("is_good", 1);
    }

    private <T> void renderListView(T list) {
        hwListAdapter = new HwListAdapter(this, listView, (List<DocModel>) list);
        listView.setAdapter(hwListAdapter);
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
        // Only a pull down with no refresh marked resets to page 1 and reloads. A second pull
        // while one is marked just stops the indicator and clears the flag.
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
        // For example, with total_pages 3, loads move page from 1 to 2 to 3. At 3 the next pull
        // shows the last_page toast and disables pull-up instead of asking for page 4.
        if (page.getPage() == page.getTotal_pages()) {
            Utils.toast(ctx, getString(R.string.last_page));
            stopLoadMore(listView);
            listView.setPullLoadEnable(false);
            isRefresh = false;
        } else {
            // Advances before the request; a failed load rolls it back. Without a first page yet,
            // page 1 is asked for again.
            page.setPage(hwListAdapter == null ? 1 : page.getPage() + 1);
            Log.i(TAG, "onPullUpToRefresh: " + page);
            getData();
        }
    }
}
