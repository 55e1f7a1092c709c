/*
 * Loads a list of TryListModel entries over HTTP and shows them in a list that refreshes only by
 * pulling down. init records the guide flag, attaches this fragment as the refresh listener and
 * sends the first request. Every successful response replaces the adapter, and both handler paths
 * stop the refresh indicator and clear isRefresh. page is reset on pull-down but is not put into
 * the request.
 */
package com.calvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevia.R;
import com.calvevia.adapter.TryAdapter;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.TryListModel;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TryFragment extends BaseFragment {

    private View cView;
    private Context ctx;
    /**
     * Guards against a second pull-down request while one is pending; both handler paths clear it.
     */
    private boolean isRefresh = false;
    private JsonResponsePageInfo page =  new JsonResponsePageInfo();
    private PullToRefreshListView listView;
    private TryAdapter tryAdapter;
    private ListView selectView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        cView = inflater.inflate(R.layout.comp_try, null);

        return cView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init()
    {
        listView = (PullToRefreshListView)cView.findViewById(R.id.try_list);
        listView.setOnRefreshListener(this);
        // Pulling from the end is off, so only onPullDownToRefresh is overridden here.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.getKeepScreenOn();
        Utils.setGuideOver(ctx, CacheService.TRY_FLAG);
        getData();
    }
    private void getData()
    {
        // The params hold only what BaseRequestParams builds from the context; no page index is
        // added.
        BaseRequestParams params = new BaseRequestParams(ctx);
        HttpService.http(ctx, Urls.getHostUrl(Urls.TRY, true), params,
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                        List<TryListModel> ld = (List<TryListModel>) TryListModel.parseArray(responseData, TryListModel.class);
                        Log.i(TryFragment.this.TAG, ld.toString());
                        // Each response rebuilds the adapter, so a refresh replaces the rows
                        // instead of appending.
                        renderListView(ld);
                        listView.onRefreshComplete();
                        isRefresh = false;
                    }

                    @Override
                    public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                        // On failure the existing adapter stays, and only the indicator and flag
                        // are reset.
                        super.fail(statusCode, headers, responseBody, error, validateResult, null);
                        listView.onRefreshComplete();
                        isRefresh = false;
                    }

                });
    }

    private <T> void renderListView(T list){
        tryAdapter = new TryAdapter(getActivity(), listView, (List<TryListModel>)list);
        listView.setAdapter(tryAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down while a request is pending only closes the spinner instead of sending
        // another request.
        if(!isRefresh){
            isRefresh = true;
            page.setPage(1);
            getData();
        }
        else
        {
            listView.onRefreshComplete();
        }
    }

}
