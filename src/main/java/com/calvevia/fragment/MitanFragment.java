/*
 * Loads a paged list of users (role_id 2) over HTTPS and shows it in a pull-to-refresh list that
 * can be pulled from either end. Pulling down reloads page 1 and pulling up asks for the next
 * page; both set page and then call getData. getData's handler replaces the adapter when the
 * response is page 1 and appends rows otherwise. The shared fields isRefresh and page carry state
 * between the pull callbacks and the async handler. init needs the view from onCreateView, so it
 * runs from onActivityCreated.
 */
package com.calvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.adapter.MitanListAdapter;
import com.calvevia.base.BaseFragment;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.UserModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MitanFragment extends BaseFragment {

	private View mView;
	private PullToRefreshListView listView;
	private MitanListAdapter mitanListAdapter;
	private Context ctx;
	/**
	 * Set true only by a pull-down and cleared by both done and fail, so a pull-down made while a
	 * reload is pending just closes the indicator.
	 */
	private boolean isRefresh = false;
	/**
	 * Replaced by the server's page info whenever page 1 arrives, so total_pages is only known
	 * after a first page has loaded; later pages keep the number set by onPullUpToRefresh.
	 */
	private JsonResponsePageInfo page =  new JsonResponsePageInfo();


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getContext();
		mView = inflater.inflate(R.layout.comp_mitan, null);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset on each activity creation so the first request from init asks for page 1.
		page.setPage(1);
		Log.i(TAG, "activityCreated !");
		init();
	}


	private void init() {

		listView = (PullToRefreshListView) mView.findViewById(R.id.list);
		initSet();
	}
	private void initSet(){
		listView.setOnRefreshListener(this);
		// 模式 可以上拉下拉刷新
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getKeepScreenOn();

		getData();
	}
	private void getData()
	{
		BaseRequestParams params = new BaseRequestParams(ctx);
		params.put("role_id",2);
		// The page number is read when the request is built, so callers must set page before
		// calling getData.
		params.append("pageIndex", page.getPage());
		Log.i(TAG, params.toString());
		HttpService.https(ctx, Urls.getSSLUrl(Urls.MITAN_PLUS, false), params.entityStringify(),
				new BaseHttpResponseHandler(ctx) {
					@Override
					public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
						List<UserModel> ld = (List<UserModel>) UserModel.parseArray(responseData, UserModel.class);
						Log.i(MitanFragment.this.TAG, ld.toString());
						// The response's page decides the path: page 1 rebuilds the list, any
						// other page appends to the existing adapter, which onPullUpToRefresh only
						// lets happen once an adapter exists.
						if (info.getPage() == 1) {
							page = info;
							renderListView(ld);
						}
						else {
							mitanListAdapter.append(ld);
						}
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
	}

	private <T> void renderListView(T list){
		// A new adapter is built on every page-1 response, so earlier rows are dropped instead of
		// merged.
		mitanListAdapter = new MitanListAdapter(getActivity(), listView, (List<UserModel>)list);
		listView.setAdapter(mitanListAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Only the first pull-down of a pending reload sends a request; a repeated one just stops
		// the spinner.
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

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// When the current page equals total_pages no request is sent; for example, on page 3 of 3
		// the last-page toast shows, while on page 2 of 5 page 3 is requested.
		if (page.getPage() == page.getTotal_pages())
		{
			Utils.toast(ctx, getString(R.string.last_page));
			listView.onRefreshComplete();
			isRefresh = false;
		}
		else {
			// The page number is advanced before the request; a failed load rolls it back. Without
			// a first page yet, page 1 is asked for again.
			int p = mitanListAdapter == null ? 1 : page.getPage() + 1;
			page.setPage(p);
			Log.i(TAG, "onPullUpToRefresh: " + page);
			getData();
		}
	}


	/**
	 * Exposes the flag that guards against overlapping pull-down reloads.
	 */
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		isRefresh = refresh;
	}
}
