/*
 * Shows a finished trial's report: user measurements, an avatar, three titled sections in both
 * full and shortened form, and two image carousels with dot indicators. Construction inflates the
 * layout and binds every child view, except in the layout editor. setData then fills text and
 * images, builds one page view per image URL into two lists, and attaches two PagerAdapters that
 * serve pages from those lists by position. The two blocks collapse_content and expand_content are
 * meant to show one at a time, switched by clicks on the two icons, which onClick handles.
 */
package com.calvevia.component;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.base.ImageUtils;
import com.calvevia.model.TryListModel;
import com.calvevia.service.Utils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class TryOverReportItem extends LinearLayout implements View.OnClickListener {

    private Context ctx;
    /**
     * Page views for the content_img pager, read by TAdapter; pListView plays the same role for
     * p_img and PAdapter. setData appends to both lists and nothing clears them, so each call adds
     * pages after any already present.
     */
    protected List<View> tListView = new ArrayList<>();
    protected List<View> pListView = new ArrayList<>();
    private TextView report, sxw, xxw, sg, tz, size, sxw1, xxw1, sg1, tz1, size1, report_title, report_sub_title_1, report_sub_title_2, report_sub_title_3, report_sub_sum_1,
            report_sub_sum_2, report_sub_sum_3, report_short_sub_title_1, report_short_sub_title_2, report_short_sub_title_3, report_short_sub_sum_1, report_short_sub_sum_2, report_short_sub_sum_3;
    private CycleImageView user_img1, user_img2;
    private LinearLayout collapse_content, expand_content;
    /**
     * Scratch references reused by both loops in setData; only the last inflated page is left in
     * them.
     */
    private View tView;
    private ImageView tImgView, expand_icon, collapse_icon;
    private CircleIndicator indicator, p_indicator;
    private TAdapter tPageAdapter;
    private PAdapter pPageAdapter;
    private ViewPager content_img, p_img;

    public TryOverReportItem(Context context) {
        super(context);
        ctx = context;
        // In the layout editor no inflation or binding happens, so every view field stays null.
        if (!isInEditMode()) {
            init();
        }
    }

    public TryOverReportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        if (!isInEditMode()) {
            init();
        }
    }

    public TryOverReportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        // Attaches the inflated children to this view; every findViewById lookup below depends on
        // it.
        LayoutInflater.from(ctx).inflate(R.layout.comp_try_over_report_item, this);
        report = (TextView) findViewById(R.id.report);

        user_img1 = (CycleImageView) findViewById(R.id.user_img1);
        user_img2 = (CycleImageView) findViewById(R.id.user_img2);
        sxw = (TextView) findViewById(R.id.sxw);
        xxw = (TextView) findViewById(R.id.xxw);
        sg = (TextView) findViewById(R.id.sg);
        tz = (TextView) findViewById(R.id.tz);
        size = (TextView) findViewById(R.id.size);
        sxw1 = (TextView) findViewById(R.id.sxw1);
        xxw1 = (TextView) findViewById(R.id.xxw1);
        sg1 = (TextView) findViewById(R.id.sg1);
        tz1 = (TextView) findViewById(R.id.tz1);
        size1 = (TextView) findViewById(R.id.size1);
        report_title = (TextView) findViewById(R.id.report_title);
        report_sub_title_1 = (TextView) findViewById(R.id.report_sub_title_1);
        report_sub_sum_1 = (TextView) findViewById(R.id.report_sub_sum_1);
        report_sub_title_2 = (TextView) findViewById(R.id.report_sub_title_2);
        report_sub_sum_2 = (TextView) findViewById(R.id.report_sub_sum_2);
        report_sub_title_3 = (TextView) findViewById(R.id.report_sub_title_3);
        report_sub_sum_3 = (TextView) findViewById(R.id.report_sub_sum_3);
        report_short_sub_title_1 = (TextView) findViewById(R.id.report_short_sub_title_1);
        report_short_sub_sum_1 = (TextView) findViewById(R.id.report_short_sub_sum_1);
        report_short_sub_title_2 = (TextView) findViewById(R.id.report_short_sub_title_2);
        report_short_sub_sum_2 = (TextView) findViewById(R.id.report_short_sub_sum_2);
        report_short_sub_title_3 = (TextView) findViewById(R.id.report_short_sub_title_3);
        report_short_sub_sum_3 = (TextView) findViewById(R.id.report_short_sub_sum_3);
        expand_icon = (ImageView) findViewById(R.id.expand_icon);
        collapse_icon = (ImageView) findViewById(R.id.collapse_icon);
        // Both icons go to onClick below, which tells them apart by id.
        expand_icon.setOnClickListener(this);
        collapse_icon.setOnClickListener(this);

        collapse_content = (LinearLayout) findViewById(R.id.collapse_content);
        expand_content = (LinearLayout) findViewById(R.id.expand_content);

        content_img = (ViewPager) findViewById(R.id.content_img);
        p_img = (ViewPager) findViewById(R.id.p_img);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        p_indicator = (CircleIndicator) findViewById(R.id.p_indicator);
        // Adapters are created here but attached only in setData, after their lists are filled.
        tPageAdapter = new TAdapter();
        pPageAdapter = new PAdapter();
    }

    public void initData() {
    }

    public void setData(TryListModel.ReportBean reportBean) {
        // Each measurement goes to two views (sxw and sxw1, and so on) holding identical text; the
        // same avatar URL is loaded into both user images.
        sxw.setText(reportBean.getInfo().getSxw());
        xxw.setText(reportBean.getInfo().getXxw());
        sg.setText(reportBean.getInfo().getSg());
        tz.setText(reportBean.getInfo().getTz());
        size.setText(reportBean.getInfo().getSize());
        sxw1.setText(reportBean.getInfo().getSxw());
        xxw1.setText(reportBean.getInfo().getXxw());
        sg1.setText(reportBean.getInfo().getSg());
        tz1.setText(reportBean.getInfo().getTz());
        size1.setText(reportBean.getInfo().getSize());
        ImageUtils.loadImage(ctx, user_img1, reportBean.getUser_info().getUser_img());
        ImageUtils.loadImage(ctx, user_img2, reportBean.getUser_info().getUser_img());
        report_title.setText(reportBean.getTitle());
        report_sub_title_1.setText(reportBean.getBgdesc());
        report_sub_sum_1.setText(reportBean.getBgsummary());
        report_sub_title_2.setText(reportBean.getPrdesc());
        report_sub_sum_2.setText(reportBean.getPrsummary());
        report_sub_title_3.setText(reportBean.getLddesc());
        report_sub_sum_3.setText(reportBean.getLdsummary());
        // The short_ views reuse the section titles but pass each summary through Utils.stringfix
        // with 40, an empty string and "...", giving a shortened summary beside the full one.
        report_short_sub_title_1.setText(reportBean.getBgdesc());
        report_short_sub_sum_1.setText(Utils.stringfix(reportBean.getBgsummary(), 40, "", "..."));
        report_short_sub_title_2.setText(reportBean.getPrdesc());
        report_short_sub_sum_2.setText(Utils.stringfix(reportBean.getPrsummary(), 40, "", "..."));
        report_short_sub_title_3.setText(reportBean.getLddesc());
        report_short_sub_sum_3.setText(Utils.stringfix(reportBean.getLdsummary(), 40, "", "..."));

        // Each URL in getT_imgs becomes one page: a fresh comp_viewpager_img view, inflated
        // without a parent so the pager can add it later, with its bg image loaded from that URL.
        // An empty list yields a pager with zero pages.
        int c = reportBean.getT_imgs().size();
        for (int i = 0; i < c; i++) {
            tView = LayoutInflater.from(ctx).inflate(R.layout.comp_viewpager_img, null);
            tImgView = (ImageView) tView.findViewById(R.id.bg);
            ImageUtils.loadImage(ctx, tImgView, reportBean.getT_imgs().get(i));
            tListView.add(tView);
        }

        // Same as above for getP_imgs, filling pListView.
        int d = reportBean.getP_imgs().size();
        for (int j = 0; j < d; j++) {
            tView = LayoutInflater.from(ctx).inflate(R.layout.comp_viewpager_img, null);
            tImgView = (ImageView) tView.findViewById(R.id.bg);
            ImageUtils.loadImage(ctx, tImgView, reportBean.getP_imgs().get(j));
            pListView.add(tView);
        }

        // Adapters are set before the indicators, so each indicator reads its page count from a
        // pager that already has an adapter.
        content_img.setAdapter(tPageAdapter);
        p_img.setAdapter(pPageAdapter);
        indicator.setViewPager(content_img);
        p_indicator.setViewPager(p_img);

        // pager height is 4/5 of the screen width
        int w = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
        // 1080*4/5 = 864, and 1081 gives 4324/5 = 864 after truncation.
        int h = w * 4 / 5;
        // Editing the existing layout params does not trigger a layout on its own; the
        // requestLayout calls below apply the new height.
        content_img.getLayoutParams().height = h;
        p_img.getLayoutParams().height = h;
        content_img.requestLayout();
        p_img.requestLayout();

    }


    /**
     * Serves tListView entries as pages and uses each page view itself as the key returned to the
     * pager.
     */
    private class TAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from the list; this matches the object argument because the key
            // is that same view.
            container.removeView(tListView.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return tListView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at child index 0; the pager places pages by their position, not by child
            // order.
            container.addView(tListView.get(position), 0);
            return tListView.get(position);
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
     * Same scheme as TAdapter, backed by pListView for the p_img pager.
     */
    private class PAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pListView.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return pListView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pListView.get(position), 0);
            return pListView.get(position);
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

    public void toggleView() {
        // Flips which block is visible: when collapse_content is GONE it is shown and
        // expand_content hidden, otherwise the reverse. If exactly one block starts visible, that
        // holds after every call.
        if (collapse_content.getVisibility() == GONE) {
            collapse_content.setVisibility(VISIBLE);
            expand_content.setVisibility(GONE);
        } else {
            collapse_content.setVisibility(GONE);
            expand_content.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_icon:
                toggleView();
                break;
            case R.id.collapse_icon:
                // Unlike expand_icon, this does not toggle: it always leaves collapse_content
                // visible and expand_content gone.
                expand_content.setVisibility(GONE);
                collapse_content.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

}
