/*
 * Shows three tabs over one ListView and one adapter. mTab picks which store refresh() reads:
 * ArticleStore, RecoverStore or UploadFailStore. A row tap is routed by the same field to the
 * editor, the restore dialog or the resend dialog. onCreate registers with EventBus before
 * starting the loads, so any event posted once they start is delivered. Each handled event, and
 * each onResume, re-reads the current tab. Every row is a DraftCache whatever the tab, and the bus
 * registration ends in onDestroy.
 */
package com.calvevia.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.R;
import com.calvevia.editor.base.ActivityHelper;
import com.calvevia.editor.base.BaseActivity;
import com.calvevia.editor.base.MySimpleAdapter;
import com.calvevia.editor.base.ViewHolder;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.cache.ArticleAction;
import com.calvevia.editor.cache.ArticleStore;
import com.calvevia.editor.cache.DraftCache;
import com.calvevia.editor.cache.Events;
import com.calvevia.editor.cache.RecoverAction;
import com.calvevia.editor.cache.RecoverStore;
import com.calvevia.editor.editor.EditorActivity;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.upload.DraftMitan;
import com.calvevia.editor.upload.DraftUploadManager;
import com.calvevia.editor.upload.ImageUrlAction;
import com.calvevia.editor.upload.UploadFailAction;
import com.calvevia.editor.upload.UploadFailStore;
import com.calvevia.service.CacheService;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Editor home: new articles (type 0 single cover, type 1 image grid) and three lists: the drafts,
 * which open in the editor by id, the recycle box (restore or delete; entries go after 30 days)
 * and the articles whose sending failed (send again or delete).
 */
public class MainEditorActivity extends BaseActivity {
    /**
     * The tab constants double as indexes into mTabs, in the order the three views are put in the
     * array.
     */
    private static final int TAB_DRAFT = 0;
    private static final int TAB_RECOVER = 1;
    private static final int TAB_FAIL = 2;

    private TextView[] mTabs;
    /**
     * refresh and the row click both branch on this field; any value other than the first two
     * falls to the failed box.
     */
    private int mTab = TAB_DRAFT;
    private MySimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_editor);
        setUp();
        EventBus.getDefault().register(this);
        ArticleAction.getInstance().loadArticle();
        RecoverStore.getInstance().checkRecover();
        UploadFailAction.getInstance().initFailDraft();
        ImageUrlAction.getInstance().initFromCache();
    }

    @Override
    public void initView() {
        mTabs = new TextView[]{(TextView) findViewById(R.id.main_editor_tab_draft),
                (TextView) findViewById(R.id.main_editor_tab_recover),
                (TextView) findViewById(R.id.main_editor_tab_fail)};
        // One adapter serves all three tabs. This works only because each store's list holds
        // DraftCache rows, since bindView casts every item to DraftCache.
        mAdapter = new MySimpleAdapter(R.layout.item_main_editor) {
            @Override
            protected void bindView(View convertView, int position, ViewHolder viewHolder) {
                DraftCache cache = (DraftCache) getItem(position);
                viewHolder.getTextView(R.id.item_main_editor_title)
                        .setText(StringUtil.isEmpty(cache.getTitle()) ? "无标题" : cache.getTitle());
                viewHolder.getTextView(R.id.item_main_editor_text).setText(cache.getPreview_text());
                // create_time is in seconds, hence ×1000 for Date; 1,700,000,000 becomes
                // 1,700,000,000,000 ms. The text is formatted in the device's time zone.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(cache.getCreate_time() * 1000));
                viewHolder.getTextView(R.id.item_main_editor_time).setText(time);
            }
        };
        ListView list = (ListView) findViewById(R.id.main_editor_list);
        // The empty view takes the list's place whenever the current tab has no rows.
        list.setEmptyView(findViewById(R.id.main_editor_empty));
        list.setAdapter(mAdapter);
        // Selecting the first tab here also fills the list, since showTab ends in refresh.
        showTab(TAB_DRAFT);
    }

    @Override
    public void initListener() {
        findViewById(R.id.main_editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.main_editor_new_single).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newArticle(0);
            }
        });
        findViewById(R.id.main_editor_new_multi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newArticle(1);
            }
        });
        // tab copies i into a final local so that each anonymous listener captures its own index.
        for (int i = 0; i < mTabs.length; i++) {
            final int tab = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        ((ListView) findViewById(R.id.main_editor_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list last set by refresh, which belongs to the current
                // mTab, so the branch below matches the rows shown.
                DraftCache cache = (DraftCache) mAdapter.getItem(position);
                if (mTab == TAB_DRAFT) {
                    Intent intent = new Intent(me, EditorActivity.class);
                    // An existing draft is opened by its id, while newArticle sends a type extra
                    // instead.
                    intent.putExtra("draftId", cache.getId());
                    startActivity(intent);
                } else if (mTab == TAB_RECOVER) {
                    showRecoverDialog(cache, position);
                } else {
                    showFailDialog(cache, position);
                }
            }
        });
    }

    private void newArticle(int type) {
        Intent intent = new Intent(me, EditorActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void showTab(int tab) {
        mTab = tab;
        for (int i = 0; i < mTabs.length; i++) {
            // Only the chosen tab is marked selected, so its selector state can style it.
            mTabs[i].setSelected(i == tab);
        }
        refresh();
    }

    private void refresh() {
        // A raw List, because the adapter takes whichever store's list is current; bindView casts
        // the rows.
        List items;
        if (mTab == TAB_DRAFT) {
            items = ArticleStore.getInstance().getOrderedArticle();
        } else if (mTab == TAB_RECOVER) {
            items = RecoverStore.getInstance().getOrderedRecover();
        } else {
            items = UploadFailStore.getInstance().getOrderedDraft();
        }
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    private void showRecoverDialog(final DraftCache cache, final int position) {
        // Positive restores, neutral deletes for good, and negative only closes. No refresh
        // follows here, unlike the failed-box dialog, so the list changes when a recover event
        // reaches the handlers below or on the next resume.
        ActivityHelper.getMDialogBuilder(me).content("恢复这篇文章，还是彻底删除？")
                .positiveText("恢复").neutralText("删除").negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        RecoverAction.getInstance().recoverArticle(cache, position);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        RecoverAction.getInstance().deleteRecover(cache, position);
                    }
                }).show();
    }

    /**
     * Sending again queues the stored draft as a new job and takes it out of the failed box; a new
     * failure puts it back.
     */
    private void showFailDialog(final DraftCache cache, final int position) {
        ActivityHelper.getMDialogBuilder(me).content("重新发送这篇文章，还是删除？")
                .positiveText("重新发送").neutralText("删除").negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The draft is read for the signed-in user's id before the entry is
                        // removed. A null draft still deletes the entry but queues nothing.
                        EditorDraft draft = cache.getUploadFailDraft(CacheService.getLong(me, "id").toString());
                        UploadFailAction.getInstance().deleteFail(cache, position);
                        // Refreshes at once so the row leaves the list before the upload is
                        // queued.
                        refresh();
                        if (draft != null) {
                            // DraftUploadManager.uploadDraft takes the draft wrapped in a
                            // DraftMitan.
                            DraftMitan body = new DraftMitan();
                            body.setEditorDraft(draft);
                            DraftUploadManager.getInstance().uploadDraft(body);
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Delete only: the stored draft is dropped without being sent.
                        UploadFailAction.getInstance().deleteFail(cache, position);
                        refresh();
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the current tab on return, which catches store changes that arrived without an
        // event.
        refresh();
    }

    /**
     * Any of the four cache events re-reads the current tab, even when the change was to another
     * tab's store.
     */
    public void onEventMainThread(Events.ArticleUpdateEvent event) {
        refresh();
    }

    public void onEventMainThread(Events.ArticleDeleteEvent event) {
        refresh();
    }

    public void onEventMainThread(Events.RecoverUpdateEvent event) {
        refresh();
    }

    public void onEventMainThread(Events.RecoverDeleteEvent event) {
        refresh();
    }

    /** A publish that failed while this screen is open shows in the failed tab at once. */
    public void onEventMainThread(com.calvevia.editor.editor.Events.UploadItemFinishEvent event) {
        // This Events class is the editor package's, not the imported cache one, hence the full
        // name. Only the final event of an upload refreshes; earlier ones are ignored.
        if (event.isFinal) refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity.
        // Otherwise the bus would keep holding a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
