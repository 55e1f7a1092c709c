/*
 * Shows a paged document list with pull-to-refresh and load-more, reordering each page so selected
 * and ordinary documents alternate. getData requests the current page over HTTPS. A page-1 reply
 * rebuilds the adapter and adopts the server's page info, later pages are reordered and appended,
 * and a failed request rolls the page counter back. Each reply's page and total also switch
 * load-more on or off. The first successful reply schedules an update check five seconds later.
 */
package com.calvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.adapter.MainListAdapter;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import medusa.theone.waterdroplistview.view.WaterDropListView;

public class MainFragment extends BaseFragment {
    private Context ctx;
    private View mView;
    private MainFocusFragment mainFocusFragment;
    private WaterDropListView listView;
    private MainListAdapter mainListAdapter;
    /**
     * Guards onRefresh against starting a second reload while one is in flight.
     */
    private boolean isRefresh = false;
    /**
     * Starts true and is cleared by the first successful reply, so the delayed update check is
     * scheduled once per fragment instance.
     */
    private boolean isUpdate = true;
    private JsonResponsePageInfo page = new JsonResponsePageInfo();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        mView = inflater.inflate(R.layout.comp_main, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        page.setPage(1);
        Log.i(TAG, "activityCreated !");
        init();

    }

    private void init(){
        listView = (WaterDropListView) mView.findViewById(R.id.list);
        initSet();
    }

    private void initSet() {
        listView.setWaterDropListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.getKeepScreenOn();
        Utils.setGuideOver(getContext(), CacheService.HOME_FLAG);

        getData();
    }

    private void getData() {

        BaseRequestParams p = new BaseRequestParams(ctx);
        // Only the page index is sent, with no is_select or is_good filter, so both kinds arrive
        // for sortList to interleave.
        p.append("pageIndex", page.getPage());
        Log.i(TAG, p.toString());
        HttpService.https(ctx, Urls.getSSLUrl(Urls.HAOWU, false), p.entityStringify(), new BaseHttpResponseHandler(ctx) {
            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                List<DocModel> ld = (List) DocModel.parseArray(responseData, DocModel.class);
                Log.i(MainFragment.this.TAG, ld.toString());

                if(isUpdate ){
                    isUpdate = false;
                    Handler hd = new Handler();
                    hd.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           Utils.update(ctx, false);
                                       }
                                   }
                            , 5000);
                }

                // Turns load-more off on the last page and back on for any other page, so a page-1
                // reload restores it.
                if(info.getTotal_pages() == info.getPage()){
                    listView.setPullLoadEnable(false);
                }else{
                    listView.setPullLoadEnable(true);
                }
                
                if(info.getPage() == 1){
                    page = info;
                    renderListView(ld, page.getPage());

                }else{
                    // Each appended page is reordered on its own, so alternation restarts at the
                    // start of every page. The page here is above 1, so the leading doc is not
                    // doubled.
                    List<DocModel> result = sortList(ld, page.getPage());
                    mainListAdapter.append(result);
                }
                stopRefresh(listView);

                isRefresh = false;

            }

            @Override
            public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                super.fail(statusCode, headers, responseBody, error, validateResult, null);
                // A failed next page is asked for again on the next pull up.
                if (page.getPage() > 1)
                    page.setPage(page.getPage() - 1);
                stopRefresh(listView);

                isRefresh = false;
            }
        });
    }

    private <T> void renderListView(T r, int page){
        // The caller always passes page 1 here, so the first list shows its leading document
        // twice.
        List<DocModel> result = sortList((List<DocModel>) r, page);
        mainListAdapter = new MainListAdapter(getActivity(), listView, result, ctx);
        listView.setAdapter(mainListAdapter);
        listView.requestLayout();

    }

    // Interleaves selected and ordinary docs; on the first page the leading doc is added twice
    private <T> List<T> sortList(List<T> r, int page){
        List<DocModel> docs = (List<DocModel>) r;
        List<DocModel> select = new ArrayList<>();
        List<DocModel> goods = new ArrayList<>();
        List<DocModel> result = new ArrayList<>();
        // Splits docs into selected and ordinary groups, keeping their order; only is_select equal
        // to 1 counts as selected.
        for (DocModel dm: docs) {
            if(dm.getIs_select() == 1){
                select.add(dm);
            }else {
                goods.add(dm);
            }
        }
        // Runs docs.size() times. The first pass takes one item and each of the n - 1 remaining
        // passes takes one more, so every doc is placed once, and the leading one twice on page 1.
        for(int i = 0; i < docs.size(); i++){

            if(i == 0){
                DocModel dm = null;
                if(select.size() > 0){
                    dm = select.get(0);
                    select.remove(0);
                }else {
                    // With no selected docs the leading item comes from goods, which cannot be
                    // empty because the loop only runs when docs has items.
                    dm = goods.get(0);
                    goods.remove(0);
                }
                result.add(dm);
                if(page == 1){
                    result.add(dm);
                }
                continue;
            }

            // Picks from the group opposite the last item added, falling back to the same group
            // when the opposite one is empty. For S1, G1, G2, S2 on page 2 this gives S1, G1, S2,
            // G2.
            if(result.get(result.size() - 1).getIs_select() == 1){
                if(goods.size() > 0){
                    result.add(goods.get(0));
                    goods.remove(0);
                }else if(select.size() > 0){
                    result.add(select.get(0));
                    select.remove(0);
                }
            }else{
                if(select.size() > 0){
                    result.add(select.get(0));
                    select.remove(0);
                }else if(goods.size() > 0){
                    result.add(goods.get(0));
                    goods.remove(0);
                }
            }

        }

        // An empty input gives an empty list, since neither loop body runs.
        return (List<T>) result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();


    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if(!isRefresh){
            isRefresh = true;
            page.setPage(1);
            getData();
        }else {
            // A pull during a reload stops the animation and clears the flag, so the next pull
            // reloads even while the earlier request is still pending.
            stopRefresh(listView);
            isRefresh = false;
        }

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // At the last page, load-more is turned off and no request is sent. Without a first page
        // yet, page 1 is asked for again.
        if(page.getPage() == page.getTotal_pages()){
            Utils.toast(ctx, getString(R.string.last_page));
            stopLoadMore(listView);
            listView.setPullLoadEnable(false);
            isRefresh = false;
        }else {
            page.setPage(mainListAdapter == null ? 1 : page.getPage() + 1);
            Log.i(TAG, "onPullUpToRefresh: " + page);
            getData();
        }

    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
