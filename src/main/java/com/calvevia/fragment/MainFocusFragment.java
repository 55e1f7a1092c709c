/*
 * Fetches the selected documents once the activity is created and shows each one as a full-size
 * page in a ViewPager. initData sends the request. On success it first passes the raw reply to an
 * optional callback set by the host, then setFocusView turns each document into a MainFocusItem
 * and installs a pager adapter that reads that view list by position. The view list is rebuilt on
 * every reply.
 */
package com.calvevia.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestCallBack;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.component.MainFocusItem;
import com.calvevia.model.DocModel;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.service.HttpService;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class MainFocusFragment extends BaseFragment {

    private View mView;
    private List<View> focusDocList;
    private LayoutInflater inflater;
    private ViewPager focusList;
    /**
     * Set by the host through setCallBack; when null, a reply only builds the pager.
     */
    private BaseRequestCallBack callBack;
    private AsyncHttpClient asyncHttpClient;
    private boolean once = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.comp_main_focus, null);
        this.inflater = inflater;
        init();
        return mView;
    }
    private void init(){
        focusList = (ViewPager) mView.findViewById(R.id.focus_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();

    }

    public void initData(){
        Log.i(TAG, "initData");
        BaseRequestParams p = new BaseRequestParams(getContext());
        p.put("is_select", 1);
        p.put("is_good", 0);
        // Sent over HTTPS with is_select set to 1. No fail override is given, so failures are left
        // to the base handler.
        HttpService.https(getContext(), Urls.getSSLUrl(Urls.JINGXUAN, false), p.entityStringify(), new BaseHttpResponseHandler(getContext()) {
            @Override
            public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
                // Runs before the pager is built and receives the unparsed reply list and page
                // info.
                if(MainFocusFragment.this.callBack != null){
                    MainFocusFragment.this.callBack.onReady(responseData, info);
                }
                setFocusView(responseData);

            }
        });

    }
    private void setFocusView(List responseData){
        List<DocModel> ld = (List) DocModel.parseArray(responseData, DocModel.class);
        focusList = (ViewPager) mView.findViewById(R.id.focus_list);
        focusDocList = new ArrayList<>();

        for (DocModel dm: ld) {
            MainFocusItem v = new MainFocusItem(getContext());
            // A missing user id is passed on as 0.
            v.setUser_id(dm.getUser_id() != null ? dm.getUser_id() : 0);
            v.setDocModel(dm);
            v.initData();
            // Each item fills the pager, so one document shows per page.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            focusDocList.add(v);
        }
        // The adapter returns each item view itself as the page key. isViewFromObject can then
        // compare by identity, and destroyItem removes the same view by position.
        focusList.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager)container).removeView(focusDocList.get(position));
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
            }

            @Override
            public int getCount() {
                return focusDocList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object ;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager)container).addView(focusDocList.get(position), 0);
                return focusDocList.get(position);
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                super.restoreState(state, loader);
            }

            @Override
            public Parcelable saveState() {
                return super.saveState();
            }

            @Override
            public void startUpdate(ViewGroup container) {

                super.startUpdate(container);
            }
        });
        // Starts at the first document after each reload.
        focusList.setCurrentItem(0);
    }

    public BaseRequestCallBack getCallBack() {
        return callBack;
    }

    /**
     * A new callback affects only replies that arrive afterwards.
     */
    public void setCallBack(BaseRequestCallBack callBack) {
        this.callBack = callBack;
    }

}
