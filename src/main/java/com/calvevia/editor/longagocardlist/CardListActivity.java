/*
 * Lets the user pick earlier docs to insert into an article. Pages arrive from CardlistAction into
 * CardGroupStore, whose update event refills the adapter. Tapping a row toggles its selection, and
 * the finish button counts the picks. Reaching the bottom asks for the next page. Finishing posts
 * the picked cards in an InsertOldArticle event and closes the screen.
 */
package com.calvevia.editor.longagocardlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerViewFixed;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.calvevia.R;
import com.calvevia.editor.base.BaseActivity;
import com.calvevia.editor.base.MySimpleRecycleAdapter;
import com.calvevia.editor.base.RecyclerViewHolder;
import com.calvevia.editor.editor.InsertOldArticle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity {

    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.cardlist_recycler)
    RecyclerViewFixed recycler;
    @Bind(R.id.back)
    TextView mBack;
    private MySimpleRecycleAdapter mAdapter;
    /**
     * Cards the user has picked, in tap order. Removal relies on CardGroup's inherited equals,
     * which compares instances.
     */
    private ArrayList chooselist  = new ArrayList();
    @OnClick(R.id.back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardlist);
        // Registered before the first load starts, so the store's update event has a subscriber
        // when it arrives.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The signed-in user's earlier docs, first page; the store's update event fills the list.
        CardlistAction.getInstance().loadFirst(me);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Nothing is picked yet, so the finish button starts disabled.
        initFinish(0);
        mAdapter = new MySimpleRecycleAdapter(R.layout.cardlist_item_layout) {
            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                final CardGroup item = (CardGroup) getItem(position);
                // Rows are reused, so the selected state is set on every bind, not only when it
                // changes.
                holder.getView(R.id.root_layout).setSelected(item.isSelect());
                holder.getTextView(R.id.title).setText(item.getTitle_sub());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.isSelect()) {
                            chooselist.remove(item);
                            item.setSelect(false);
                            // Redraws every row so the tapped row shows its new state.
                            mAdapter.notifyDataSetChanged();
                            initFinish(chooselist.size());
                        } else {
                            chooselist.add(item);
                            item.setSelect(true);
                            mAdapter.notifyDataSetChanged();
                            initFinish(chooselist.size());
                        }
                    }
                });
            }
        };
        recycler.setLayoutManager(new LinearLayoutManager(me, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(mAdapter);

    }

    /**
     * EventBus calls this on the main thread for each CardListUpdateEvent, so the adapter is only
     * touched from the UI thread.
     */
    public void onEventMainThread(CardListUpdateEvent event) {
        mAdapter.setItems(CardGroupStore.getInstance().getCardGroupList());
        mAdapter.notifyDataSetChanged();
    }


    private void initFinish(int chooseSize) {
        // For example, with 3 picks the button reads 完成(3) and is fully opaque and tappable. With
        // 0 picks it is half transparent and disabled.
        if (chooseSize == 0) {
            mFinish.setEnabled(false);
            mFinish.setAlpha(0.5f);
            mFinish.setTextColor(getResources().getColor(R.color.main_huaqing));
            mFinish.setText("完成");
        } else {
            mFinish.setEnabled(true);
            mFinish.setAlpha(1f);
            mFinish.setTextColor(getResources().getColor(R.color.main_dianlan));
            mFinish.setText(String.format("完成(%d)", chooseSize));
        }
    }
    @OnClick(R.id.finish)
    public void goFinish(View view) {
        // The event carries the picked cards to its subscribers before the screen closes.
        EventBus.getDefault().post(new InsertOldArticle(chooselist));
        finish();
    }

    @Override
    public void initListener() {
        recycler.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Fires only when no load is already running.
                if (!CardlistAction.getInstance().isLoadingData()) {
                    // loadMore checks the same flag itself and also stops once the last page has
                    // come.
                    CardlistAction.getInstance().loadMore(me);
                }
            }
        });
    }
}
