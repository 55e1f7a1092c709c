/*
 * Walks the user through choosing one item per product attribute and then submits a try-out
 * application. The activity reads the product id from its uri, requests the attribute list, and
 * builds one TryAttrGroup page per attribute into a ViewPager. Every page shares the single
 * TryResult instance. TryResult collects the chosen items by key and acts once it holds as many
 * entries as there are pages: it either posts them with the product id or moves the pager forward.
 * The server's reply decides which outcome uri is opened before this screen closes.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.adapter.TryAttrAdapter;
import com.calvevia.base.BaseActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.Config;
import com.calvevia.base.Urls;
import com.calvevia.component.TryAttrGroup;
import com.calvevia.model.TryAttrModel;
import com.calvevia.service.HttpService;
import com.calvevia.service.NavService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryDetailActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Pages built from the server response; the pager adapter reads them by position, so the list
     * order is the page order.
     */
    private List<View> view_pagers;
    private TryResult tryResult;
    private RelativeLayout try_box;
    private GridView grid;
    private TryAttrAdapter list;
    /**
     * Stays 0 when the activity was opened without a uri.
     */
    private int try_id = 0;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try_detail);
        ctx = this;
        init();
    }

    private void init() {
        if (uri != null) {
            // A uri without an id query parameter makes parseInt throw NumberFormatException.
            try_id = Integer.parseInt(uri.getQueryParameter("id"));
        }
        view_pagers = new ArrayList<>();

        viewPager = (ViewPager) findViewById(R.id.group_viewPager);
        try_box = (RelativeLayout) findViewById(R.id.try_box);
        try_box.setOnClickListener(this);

        getData();

        tryResult = new TryResult();
    }

    private void getData() {
        BaseRequestParams param = new BaseRequestParams(this);
        param.append("id", try_id);
        HttpService.http(this,
                Urls.getHostUrl(Urls.TRY_ATTR, true),
                param.entityStringify(),
                new BaseHttpResponseHandler(this) {
                    @Override
                    public void done(JSONArray responseData) {
                        List<TryAttrModel> list = TryAttrModel.parseArray(responseData, TryAttrModel.class);
                        int count = list.size();
                        // The number of attributes becomes TryResult's step, the count that
                        // setAttr waits for before it checks and submits; for example, three
                        // attributes give step 3.
                        tryResult.setStep(count);
                        tryResult.setGood_id(try_id);
                        for (int i = 0; i < count; i++) {
                            // Each page gets the same TryResult, so choices made on any page land
                            // in one map; the page index and the total count are passed in with
                            // the model.
                            TryAttrGroup group = new TryAttrGroup(ctx, tryResult);
                            group.setTryAttrModel(list.get(i), i, count);
                            view_pagers.add(group);
                        }

                        // The adapter is set only after all pages exist, because getCount reads
                        // view_pagers.size() when the pager asks for it.
                        AttrPagerAdapter pagerAdapter = new AttrPagerAdapter();
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_box:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the prebuilt pages instead of inflating views; the page view itself is the key
     * returned by instantiateItem.
     */
    private class AttrPagerAdapter extends PagerAdapter {
        /**
         * Removes the view from the pager but keeps it in view_pagers, so instantiateItem can add
         * the same object again when the user swipes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(view_pagers.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return view_pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(view_pagers.get(position), 0);
            return view_pagers.get(position);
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

    /**
     * Shared by all pages: it holds the product id, the expected number of attributes and one
     * chosen item per attribute key.
     */
    public class TryResult {
        private int good_id;
        private int step;
        private Map<String, TryAttrModel.AttrItem> results;

        public TryResult() {
            results = new HashMap<>();
        }

        public int getGood_id() {
            return good_id;
        }

        public void setGood_id(int good_id) {
            this.good_id = good_id;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        /**
         * Stores or replaces the choice for a key, then acts only when the map size equals step.
         * With step 3, the first two distinct keys do nothing and the third triggers the null
         * check. Putting a key again replaces its item without growing the map. A null item counts
         * toward the size but keeps ok false.
         */
        public void setAttr(String key, TryAttrModel.AttrItem item) {
            results.put(key, item);
            if (step == results.size()) {
                boolean ok = true;
                for (Map.Entry<String, TryAttrModel.AttrItem> entity : results.entrySet()) {
                    if (entity.getValue() == null) {
                        ok = false;
                    }
                }
                if (ok) {
                    Log.i("选择完成", "选择完成");
                    BaseRequestParams param = new BaseRequestParams(ctx);
                    // the product and, per attribute label, the label of the chosen item
                    Map<String, String> attrs = new HashMap<>();
                    for (Map.Entry<String, TryAttrModel.AttrItem> entity : results.entrySet()) {
                        attrs.put(entity.getKey(), entity.getValue().getLabel());
                    }
                    param.append("id", good_id);
                    param.append("attrs", attrs);
                    HttpService.http(ctx,
                            Urls.getHostUrl(Urls.SEND_TRY, true),
                            param.entityStringify(),
                            new BaseHttpResponseHandler(ctx) {
                                @Override
                                public void done(JSONObject responseData) {
                                    String title, desc;
                                    // The reply's result field picks between the success and the
                                    // failure title and description, which are passed to the
                                    // outcome screen together with id and the issucess flag in its
                                    // query string.
                                    if (responseData.get("result").equals("ok")) {
                                        title = "申请成功";
                                        desc = "正在审核，请耐心等候...";
                                        // try_id is the same value that was stored in good_id when
                                        // the attributes loaded.
                                        NavService.from(ctx).toUri(Config.TRY_DONE + "?id=" + try_id + "&issucess=" + "true" + "&title=" + title + "&desc=" + desc);
                                        finish();
                                    } else {
                                        title = "申请失败";
                                        desc = "您已经申请过此款试用产品！";
                                        NavService.from(ctx).toUri(Config.TRY_DONE + "?id=" + try_id + "&issucess=" + "false" + "&title=" + title + "&desc=" + desc);
                                        finish();
                                    }
                                }
                            });
                } else {
                    // not every attribute has a choice yet: move on to the next page
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }
    }
}
