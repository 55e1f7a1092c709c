package com.calvevia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.base.BaseFragment;
import com.calvevia.dripview.library.DripView;

/**
 * Title bar of the main screen. It holds the DripView visit gauge, which BaseUtils.updateDripView
 * fills on each screen visit and BaseUtils.shakeDripView shakes; null until the view is made.
 */
public class MainTitleBar extends BaseFragment {

    private View mView;
    private DripView dripView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.main_title_bar, container, false);
        dripView = (DripView) mView.findViewById(R.id.drip_view);
        return mView;
    }

    public DripView getDripView() {
        return dripView;
    }
}
