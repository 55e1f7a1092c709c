package com.calvevia.editor.colorspan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the colour panel: the quick colours with the recently picked ones, then the full
 * palette.
 */
public class ColorSpanAdapter extends FragmentPagerAdapter {

    public ColorSpanAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ColorSpanQuickFragment.newInstance();
        }
        return new ColorSpanFullFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
