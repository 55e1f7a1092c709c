/*
 * Base fragment that serves as the listener for clicks, PullToRefresh pulls, and WaterDropListView
 * refresh and load-more. All of its handlers are empty, so subclasses override only the ones they
 * need. stopRefresh and stopLoadMore end a WaterDropListView indicator and swallow any exception,
 * including one from a null list.
 */
package com.calvevia.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import medusa.theone.waterdroplistview.view.WaterDropListView;

/**
 *
 * Fragment基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2,
        WaterDropListView.IWaterDropListViewListener {

    /**
     * Uses the simple class name, while BaseFragmentActivity uses the full class name.
     */
    public String TAG = this.getClass().getSimpleName();

    @Override
    public void onClick(View v) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns Fragment's default, which is null, so a subclass must inflate its own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void stopRefresh(WaterDropListView listView){
        try{
            listView.stopRefresh();
        }catch (Exception e){
        }
    }

    public void stopLoadMore(WaterDropListView listView){
        try{
            listView.stopLoadMore();
        }catch (Exception e){
        }
    }
}
