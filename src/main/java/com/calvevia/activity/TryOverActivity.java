/*
 * Shows the outcome of a finished try-out: product title, price, summary and image, three result
 * counts, and one TryOverReportItem per report. The product section is sized to the screen height
 * so it fills the first screen. The scroll_to button then jumps the ScrollView down by that height
 * to the reports below.
 */
package com.calvevia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.BaseHttpResponseHandler;
import com.calvevia.base.BaseRequestParams;
import com.calvevia.base.ImageUtils;
import com.calvevia.base.Urls;
import com.calvevia.component.SquareImageView;
import com.calvevia.component.TryOverReportItem;
import com.calvevia.model.TryListModel;
import com.calvevia.service.HttpService;
import com.nineoldandroids.view.ViewHelper;

public class TryOverActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Context ctx;

    private RelativeLayout good_box;
    private LinearLayout desc_box;

    private ImageView scroll_to;

    private TextView title, price, summary;
    private SquareImageView img;
    private TextView total_label, report_label, best_label;

    private ScrollView scroll;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_try_over);

        ctx = this;

        init();
    }

    private void init() {
        if (uri != null) {
            // Without a uri the request is sent with id 0.
            id = Integer.parseInt(uri.getQueryParameter("id"));
        }

        good_box = (RelativeLayout) findViewById(R.id.good_box);
        // Setting the height to the display height in pixels makes the product section exactly one
        // screen tall; requestLayout applies the changed params.
        good_box.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
        good_box.requestLayout();
        desc_box = (LinearLayout) findViewById(R.id.desc_box);

        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.price);
        summary = (TextView) findViewById(R.id.summary);
        img = (SquareImageView) findViewById(R.id.img);

        total_label = (TextView) findViewById(R.id.total_label);
        report_label = (TextView) findViewById(R.id.report_label);
        best_label = (TextView) findViewById(R.id.best_label);
        scroll = (ScrollView) findViewById(R.id.try_suc);

        scroll_to = (ImageView) findViewById(R.id.scroll_to);

        setGestureListener(scroll);

        getData();
    }

    private void getData() {
        BaseRequestParams param = new BaseRequestParams(ctx);
        param.put("id", id);
        HttpService.http(ctx,
                Urls.getHostUrl(Urls.TRY_OVER_INFO, true),
                param,
                new BaseHttpResponseHandler(ctx) {
                    @Override
                    public void done(JSONObject responseData) {
                        TryListModel model = TryListModel.parseObject(responseData, TryListModel.class);
                        setData(model);
                    }
                });
    }

    private void setData(TryListModel model) {
        title.setText(model.getTitle());
        price.setText(String.valueOf(model.getPrice()));
        // The summary arrives as HTML and is rendered as styled text in the TextView.
        summary.setText(Html.fromHtml(model.getSummary()));
        ImageUtils.loadImage(ctx, img, model.getImage());

        total_label.setText(String.valueOf(model.getResult().getTotal()));
        report_label.setText(String.valueOf(model.getResult().getReport()));
        best_label.setText(String.valueOf(model.getResult().getBest()));

        TryOverReportItem tori;
        // Reports are appended in list order; desc_box is not cleared first, so each call adds to
        // what is already there.
        for (TryListModel.ReportBean rb : model.getReports()) {
            tori = new TryOverReportItem(ctx);
            tori.setData(rb);
            desc_box.addView(tori);
        }

        // The listener is attached only after the data arrives, so taps on scroll_to before then
        // do nothing.
        scroll_to.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scroll_to:
                // Scrolls to the height given to good_box in init, one screen down; setting
                // scrollY directly makes the jump immediate rather than animated.
                ViewHelper.setScrollY(scroll, good_box.getLayoutParams().height);
                break;
        }
    }
}
