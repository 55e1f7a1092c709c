/*
 * Shows a paged, pull-to-refresh list of entries from the server and polls a second endpoint for a
 * question item shown in the question container. onActivityCreated resets the page counter to 1
 * and getData requests that page. A page-1 reply rebuilds the adapter and adopts the server's page
 * info, and later pages are appended. Pull down reloads page 1, pull up advances the counter, and
 * a failed request rolls it back. Each data load also restarts the question polling loop on the
 * shared handler, which repeats until the view is destroyed.
 */
package com.calvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.adapter.BaikeListAdapter;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.component.QuestionPoint;
import com.calvevia.model.BaikeModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.QuestionPointModel;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class BaikeFragment extends BaseFragment {
    private Context ctx;
    private View mView;
    private BaikeListAdapter baikeListAdapter;
    private PullToRefreshListView listView;
    private RelativeLayout question;
    /**
     * Set while a pull-down reload is in flight so a second pull down sends no duplicate request;
     * pull up never sets it.
     */
    private boolean isRefresh = false;
    /**
     * Holds the page being requested and, after a page-1 reply, the server's total page count that
     * pull up compares against.
     */
    private JsonResponsePageInfo page = new JsonResponsePageInfo();
    private QuestionPoint point;
    /**
     * Built without a looper argument, so it is bound to the looper of the thread that constructs
     * the fragment and the delayed polls run there.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        mView = inflater.inflate(R.layout.comp_baike, null);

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
        listView = (PullToRefreshListView) mView.findViewById(R.id.list);
        question = (RelativeLayout) mView.findViewById(R.id.question);
        initSet();
    }

    private void initSet() {
        listView.setOnRefreshListener(this);
        // Mode BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getKeepScreenOn();
        Utils.setGuideOver(getContext(), CacheService.BAIKE_FLAG);

        getData();
    }

    private void getData() {

        BaseRequestParams p = new BaseRequestParams(ctx);
        p.put("is_select", 0);
        p.put("is_good", 0);
        p.append("pageIndex", page.getPage());
        Log.i(TAG, p.toString());
        HttpService.http(ctx, Urls.getHostUrl(Urls.BAIKE, true), p.entityStringify(), new BaseHttpResponseHandler(ctx) {
            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                List<BaikeModel> ld = (List) BaikeModel.parseArray(responseData, BaikeModel.class);
                Log.i(BaikeFragment.this.TAG, ld.toString());
                // Only a page-1 reply replaces the page info and the adapter. Later replies go to
                // the adapter built then, with the counter already advanced by onPullUpToRefresh.
                if(info.getPage() == 1){
                    page = info;
                    renderListView(ld);

                }else {

                    baikeListAdapter.append(ld);
                }
                // Ends the gesture whichever direction started the request.
                listView.onRefreshComplete();

                isRefresh = false;

            }

            @Override
            public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
                super.fail(statusCode, headers, responseBody, error, validateResult, null);
                // A failed next page is asked for again on the next pull up.
                if (page.getPage() > 1)
                    page.setPage(page.getPage() - 1);
                listView.onRefreshComplete();

                isRefresh = false;
            }
        });
        // Starts the question polling chain on every data load; a poll still waiting is replaced,
        // so only one polling loop runs.
        scheduleQuestion(3000);

    }

    private void scheduleQuestion(int delay){
        // Removes every pending callback and message on this handler, not only an earlier poll.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getQuestion();
            }
        }, delay);
    }

    private void getQuestion() {
        // While the view is not shown no request is sent, but the next poll is still scheduled
        // below.
        if(mView.isShown()){
            HttpService.http(ctx, Urls.getHostUrl(Urls.QUESTIONPOINT, true), new BaseRequestParams(ctx), new BaseHttpResponseHandler(ctx) {
                @Override
                public void done(JSONObject responseData) {
                    super.done(responseData);
                    QuestionPointModel m = QuestionPointModel.parseObject(responseData, QuestionPointModel.class);
                    // A model with id 0 leaves the current question item in place. Any other id
                    // destroys the old item and adds a new one to the question container.
                    if(m.getId() != 0){
                       if(point != null){
                           point.destroy();
                           point = null;
                       }
                        point = new QuestionPoint(ctx, question);
                        point.setModel(m);
                        question.addView(point);
                    }
                }
            });
        }
        // poll again after 20 seconds
        scheduleQuestion(20000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The polling loop ends with the view; a new view starts it again through getData.
        handler.removeCallbacksAndMessages(null);
    }

    private <T> void renderListView(T r){
        // Built from page-1 items only; later pages go through append.
        baikeListAdapter = new BaikeListAdapter(getActivity(), listView, (List<BaikeModel>) r);
        listView.setAdapter(baikeListAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull down during a reload only ends the gesture, and the reload in flight clears the
        // flag when it finishes.
        if(!isRefresh){
            isRefresh = true;
            page.setPage(1);
            getData();
        }else {
            listView.onRefreshComplete();
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Stops at the last page reported by the server; otherwise the page counter advances
        // before the request, and a failed request rolls it back. Without a first page yet,
        // page 1 is asked for again.
        if(page.getPage() == page.getTotal_pages()){
            // After a single-page reply both values are 1, so pull up only shows the last-page
            // toast.
            Utils.toast(ctx, getString(R.string.last_page));
            listView.onRefreshComplete();
            isRefresh = false;
        }else {
            page.setPage(baikeListAdapter == null ? 1 : page.getPage() + 1);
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
