package com.calvevia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseFragmentActivity;
import com.calvevia.base.Config;
import com.calvevia.service.CacheService;
import com.calvevia.service.NavService;
import com.calvevia.service.Utils;

import java.util.List;

/**
 * Welcome pages of a version's first launch: a pager over the MAIN_WELCOME_CONF layouts. The last
 * page's button records the version as seen (so later launches play the splash video) and opens
 * the main screen.
 */
public class WelcomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private List<View> mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mViewPager = (ViewPager) findViewById(R.id.welcome_pager);
        mListView = ApplicationComponents.getInstance().getWelcomeViewList(getLayoutInflater());
        mListView.get(mListView.size() - 1).findViewById(R.id.welcome_go).setOnClickListener(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mListView.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = mListView.get(position);
                // the page views are shared: one may still sit in an earlier pager
                if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void onClick(View v) {
        CacheService.setFirst(context, Utils.getVersion(context, true));
        NavService.from(context).toUri(Config.URL_APP_MAIN);
        finish();
    }
}
