/*
 * Fetches the same role_id 2 user list as MitanFragment and turns each user into a
 * MitanPlusDocItem card, one card per ViewPager page. onActivityCreated resets page to 1 and, on
 * the first call only, looks up the pager, records the guide flag through Utils.setGuideOver and
 * sends the request. The response handler fills pageViews, and the inner MitanPlusAdapter serves
 * pages straight from that shared list. page is set nowhere else in this class, so the request
 * asks for page 1.
 */
package com.calvevia.fragment;

import android.content.Context;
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
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Log;
import com.calvevia.base.Urls;
import com.calvevia.component.MitanPlusDocItem;
import com.calvevia.model.JsonResponse.JsonResponsePageInfo;
import com.calvevia.model.UserModel;
import com.calvevia.service.CacheService;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MitanPlusMainFragment extends BaseFragment {

	private View mView;
	private Context ctx;
	/**
	 * isinit keeps init, and with it the guide flag, the request and card building, from running
	 * again when onActivityCreated repeats on the same instance.
	 */
	private boolean isRefresh = false, isinit = false;
	private JsonResponsePageInfo page = new JsonResponsePageInfo();
	/**
	 * Backing list shared with MitanPlusAdapter, whose count and position lookups all index into
	 * it; it only grows.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private ViewPager viewPager;
	private MitanPlusAdapter adapter;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getContext();
		mView = inflater.inflate(R.layout.comp_mitan_plus_main, null);

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before the isinit check, so the reset happens on every call, not just the first.
		page.setPage(1);
		Log.i(TAG, "activityCreated !");
		if (!isinit) {
			isinit = true;
			init();
		}
	}


	private void init() {

		viewPager = (ViewPager) mView.findViewById(R.id.pager);
		initSet();
	}

	private void initSet(){
		// The guide flag is recorded before the request is sent.
		Utils.setGuideOver(ctx, CacheService.MITAN_FLAG);
		getData();
	}
	private void getData()
	{
		BaseRequestParams params = new BaseRequestParams(ctx);
		params.put("role_id",2);
		params.append("pageIndex", page.getPage());
		Log.i(TAG, params.toString());
		HttpService.https(ctx, Urls.getSSLUrl(Urls.MITAN_PLUS, false), params.entityStringify(),
				new BaseHttpResponseHandler(ctx) {
					@Override
					public <T> void done(List<T> responseData, JsonResponsePageInfo info) {
						List<UserModel> ld = (List<UserModel>) UserModel.parseArray(responseData, UserModel.class);
						Log.i(MitanPlusMainFragment.this.TAG, ld.toString());
						// Cards are added to pageViews and never cleared, so each successful
						// response adds its users after the existing pages; an empty response
						// shows a toast but still installs a new adapter.
						if (ld.size() > 0) {
							for (UserModel um : ld){
								MitanPlusDocItem mitanPlusItem = new MitanPlusDocItem(MitanPlusMainFragment.this.ctx);
								mitanPlusItem.setUserModel(um);
								mitanPlusItem.initData();
								pageViews.add(mitanPlusItem);
							}
						}
						else {
							Utils.toast(MitanPlusMainFragment.this.ctx, "无数据");
						}
						isRefresh = false;
						// A new adapter is set after every response, including an empty one, so
						// the pager rebuilds from the full pageViews.
						adapter = new MitanPlusAdapter();
						viewPager.setAdapter(adapter);
					}

					@Override
					public void fail(int statusCode, Header[] headers, byte[] responseBody, @Nullable Throwable error, @Nullable ValidateResult validateResult, @Nullable String customErrMsg) {
						// On failure no adapter is set, so pages from an earlier response stay
						// shown.
						super.fail(statusCode, headers, responseBody, error, validateResult, null);
						isRefresh = false;
					}
				});
	}

	private <T> void renderListView(T list){

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	/**
	 * Pages are the views held in pageViews; the same view instance is the page object, which is
	 * what isViewFromObject compares.
	 */
	private class MitanPlusAdapter extends PagerAdapter {

		/**
		 * Removes the view at this position in pageViews, which is the same instance
		 * instantiateItem returned, since the list only appends.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getCount() {
			// Follows pageViews directly, which is why a new adapter is installed after the list
			// changes.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Identity compare works because instantiateItem returns the view itself as the page
			// key.
			return view == object;
		}

		/**
		 * Adding at child index 0 only sets the order among the container's children; the pager
		 * positions each page from the item position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			((ViewPager)container).addView(pageViews.get(position), 0);

			return pageViews.get(position);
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
	}
}
