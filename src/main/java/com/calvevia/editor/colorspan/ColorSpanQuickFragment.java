/*
 * Shows two horizontal colour strips and a swatch that pops up over the tapped colour. The lower
 * strip lists the fixed quick colours; the upper one lists recently touched palette colours,
 * padded with placeholders. A tap in either strip marks the colour selected, animates the swatch
 * and posts ColorChangeEvent. On start, the fragment registers on EventBus and loads the full
 * palette. Its FullColorLoadedEvent makes QuickColorStore rebuild the top list, and the
 * ColorTouchEvent that follows refreshes the upper strip.
 */
package com.calvevia.editor.colorspan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerViewFixed;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.calvevia.R;
import com.calvevia.editor.base.BaseFragment;
import com.calvevia.editor.base.ItemClickListener;
import com.calvevia.editor.base.RecyclerViewHolder;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.editor.editor.Events;

import de.greenrobot.event.EventBus;

public class ColorSpanQuickFragment extends BaseFragment {
    @Bind(R.id.frg_color_span_top)
    RecyclerViewFixed mColorTopView;
    @Bind(R.id.frg_color_span)
    RecyclerViewFixed mColorView;
    @Bind(R.id.frg_color_span_animal)
    ImageView mSpanAnimal;
    @Bind(R.id.frg_color_span_animal_container)
    RelativeLayout mSpanAnimalContainer;
    @Bind(R.id.frg_color_span_color)
    View mSpanColor;

    private EditorColorAdapter mColorAdapter;
    private EditorColorAdapter mColorTopAdapter;

    private int mAnimalColor;
    private int[] fromLocation;


    public static ColorSpanQuickFragment newInstance() {
        ColorSpanQuickFragment fragment = new ColorSpanQuickFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_span_quick, container, false);
    }

    /**
     * The store hands back its same list object, rebuilt and padded to seven, so resetting the
     * items and redrawing makes the strip match the store.
     */
    public void onEventMainThread(Events.ColorTouchEvent event) {
        LogUtil.d("touch color");
        mColorTopAdapter.setItems(QuickColorStore.getInstance().getTopWeighColors());
        mColorTopAdapter.notifyDataSetChanged();
    }

    /**
     * This only starts the rebuild; the strip changes when the store's ColorTouchEvent arrives.
     */
    public void onEventMainThread(Events.FullColorLoadedEvent event) {
        LogUtil.d("load data finish");
        QuickColorAction.getInstance().loadUserColorData();
    }

    /**
     * Scale 0 hides the swatch without moving it. An update for the colour last shown leaves the
     * swatch visible.
     */
    public void onEventMainThread(Events.QuickColorUpdateEvent event) {
        if (event.color != mAnimalColor) {
            mSpanAnimalContainer.setScaleX(0);
            mSpanAnimalContainer.setScaleY(0);
        }
    }

    /**
     * Moves the swatch container from its first screen position, fromLocation, to the tapped cell,
     * offset back by dip2px(15), then grows it from 0.8 to full size with an overshoot. Example: a
     * cell at x=400, the container first at x=100 and an offset of 45 give translationX 255. This
     * needs fromLocation, which is filled by the runnable posted in initView.
     */
    private void showAnimal(View v, int color) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mAnimalColor = color;
        mSpanAnimalContainer.setTranslationX(location[0] - fromLocation[0] - Utils.dip2px(15));
        mSpanAnimalContainer.setTranslationY(location[1] - fromLocation[1] - Utils.dip2px(15));
        mSpanAnimalContainer.setScaleX(0.8f);
        mSpanAnimalContainer.setScaleY(0.8f);
        mSpanColor.setBackgroundColor(color);
        mSpanAnimalContainer.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300)
                .setInterpolator(new OvershootInterpolator(2.0f))
                .start();
    }

    @Override
    protected void initView() {
        mColorView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new EditorColorAdapter();
        mColorAdapter.setItems(QuickColorStore.getInstance().getItems());
        mColorView.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(new ItemClickListener<ColorItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, ColorItem item, View v) {
                mColorAdapter.setSelectedColor(item.getColor());
                showAnimal(v, item.getColor());
                EventBus.getDefault().post(new Events.ColorChangeEvent(item.getColor()));
            }
        });

        mColorTopView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mColorTopAdapter = new EditorColorAdapter();
        // Before any colour is touched, getTopWeighColors returns seven placeholders, and the
        // adapter gives placeholders no click listener.
        mColorTopAdapter.setItems(QuickColorStore.getInstance().getTopWeighColors());
        mColorTopView.setAdapter(mColorTopAdapter);
        mColorTopAdapter.setOnItemClickListener(new ItemClickListener<ColorItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, ColorItem item, View v) {
                mColorTopAdapter.setSelectedColor(item.getColor());
                switch (item.getType()) {

                }
                showAnimal(v, item.getColor());
                EventBus.getDefault().post(new Events.ColorChangeEvent(item.getColor()));
            }
        });

        // Posted so it runs after layout, when getLocationOnScreen reports the container's real
        // position. The -500 translation then moves the swatch away from that spot until
        // showAnimal places it.
        mSpanAnimalContainer.post(new Runnable() {
            @Override
            public void run() {
                fromLocation = new int[2];
                mSpanAnimalContainer.getLocationOnScreen(fromLocation);
                mSpanAnimalContainer.setTranslationY(-500);
                mSpanAnimalContainer.setTranslationX(-500);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration comes first so that the FullColorLoadedEvent posted during loadAllColor can
        // reach this fragment.
        EventBus.getDefault().register(this);
        FullColorAction.getInstance().loadAllColor();
    }

    @Override
    public void onStop() {
        // Once unregistered, this fragment receives no store events until the next onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
}
