/*
 * Builds a grid of palette colours and keeps it in step with FullColorStore. onViewCreated creates
 * the adapter through initView. onStart then registers with EventBus and pulls the store's current
 * list at once. From then until onStop, each FullColorLoadedEvent pulls the list again and redraws
 * the whole grid.
 */
package com.calvevia.editor.colorspan;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerViewFixed;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.editor.base.BaseFragment;
import com.calvevia.editor.editor.Events;

import de.greenrobot.event.EventBus;

/**
 * The full palette page: the colours of FullColorStore in rows of nine.
 */
public class ColorSpanFullFragment extends BaseFragment {
    private RecyclerViewFixed mColorView;
    private FullColorSpanAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_color_span_full, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mColorView = (RecyclerViewFixed) view.findViewById(R.id.frg_color_span_full);
        initView();
    }

    @Override
    protected void initView() {
        mColorView.setLayoutManager(new GridLayoutManager(getContext(), 9));
        mAdapter = new FullColorSpanAdapter();
        mColorView.setAdapter(mAdapter);
    }

    /**
     * The palette may have been loaded before this page started listening, so the page also takes
     * the store's list when it starts.
     */
    public void onEventMainThread(Events.FullColorLoadedEvent event) {
        // Hands the adapter the store's full list and redraws every cell, not only the ones that
        // changed.
        mAdapter.setItems(FullColorStore.getInstance().getAllColorItem());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The direct call below cannot meet a null mAdapter, because onViewCreated builds the
        // adapter before onStart runs.
        EventBus.getDefault().register(this);
        onEventMainThread(new Events.FullColorLoadedEvent());
    }

    @Override
    public void onStop() {
        // Unregisters before the super call so no event reaches a stopped page; the next onStart
        // registers it again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
