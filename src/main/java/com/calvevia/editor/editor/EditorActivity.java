/*
 * Runs the article editing screen. It starts from a stored draft chosen by id, from text or an
 * image shared by another app, or from nothing, then routes toolbar taps, EventBus events and
 * picker results into the EditorView for the body and the CoverView for the cover and summary. A
 * ContentChangeEvent sets hasChange. saveToDraft merges both views into the EditorDraft and stores
 * it through ArticleAction only while that flag is set, and it is called on auto-save events, from
 * the finish button and from finish(). The paragraph buttons keep mActEditorType in step with the
 * focused RicherEditText, and the style bar mirrors the styles of the current selection. Picker
 * and crop results return through onActivityResult by request code, and event holders remember
 * which image span to reload.
 */
package com.calvevia.editor.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerViewFixed;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.R;
import com.calvevia.editor.Constant;
import com.calvevia.editor.MainEditorActivity;
import com.calvevia.editor.album.PhotoPickActivity;
import com.calvevia.editor.base.ActivityHelper;
import com.calvevia.editor.base.BaseActivity;
import com.calvevia.editor.base.Bimp;
import com.calvevia.editor.base.BitmapUtil4Q;
import com.calvevia.editor.base.ImageItem;
import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.AlbumHelper;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.KeyBoardUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.base.utils.ToastUtil;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.editor.cache.ArticleAction;
import com.calvevia.editor.cache.ArticleStore;
import com.calvevia.editor.cache.DraftCache;
import com.calvevia.editor.colorspan.ColorSpanAdapter;
import com.calvevia.editor.longagocardlist.CardListActivity;
import com.calvevia.editor.template.EditorTemplate;
import com.calvevia.editor.upload.DraftMitan;
import com.calvevia.editor.upload.DraftUploadManager;
import com.calvevia.editor.upload.RxUploadManager;
import com.calvevia.editor.view.RoundPageIndicator;
import com.calvevia.service.CacheService;
import com.calvevia.view.WApplication;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditorActivity extends BaseActivity {
    /**
     * Paragraph-type states used by clickOnParagraphType, which steps them with (type + 1) % 3.
     * Other (-1) goes to Normal (0), Normal to H1 (1), H1 to H2 (2), and H2 back to Normal. Other
     * marks blockquote or list paragraphs, which leave the cycle on the next tap.
     */
    private static final int ActEditorType_H1 = 1;
    private static final int ActEditorType_H2 = 2;
    private static final int ActEditorType_Normal = 0;
    private static final int ActEditorType_Other = -1;
    /**
     * Limit on the draft's total character count. finishEdit will not switch to the publish label
     * above it, and onPaste rejects text that would exceed it: a saved total of 19,990 plus an
     * 11-character paste gives 20,001, which is refused.
     */
    public static final int MAX_COUNT = 20000;
    /**
     * Summary length limit, counted with Utils.getRealLength.
     */
    private static final int MAX_SUMMARY_COUNT = 44;
    @Bind(R.id.act_editor_blockquote)
    ImageView mActEditorBlockquote;
    @Bind(R.id.act_editor_type_h1)
    TextView mActEditorH1;
    @Bind(R.id.act_editor_type_h2)
    TextView mActEditorH2;
    @Bind(R.id.act_editor_hr)
    ImageView mActEditorHr;
    @Bind(R.id.act_editor_link)
    ImageView mActEditorLink;
    @Bind(R.id.act_editor_more)
    ImageView mActEditorMore;
    @Bind(R.id.act_editor_type_normal)
    TextView mActEditorNormal;
    @Bind(R.id.act_editor_paragraph_type)
    ImageView mActEditorParagraph;
    @Bind(R.id.act_editor_ul)
    ImageView mActEditorUl;
    @Bind(R.id.act_editor_mask)
    View mActionMask;
    private MaterialDialog mAddArticleDialog;
    private EditorAutoSave mAutoSave;
    private EditText mCodeOrUrl;
    private ColorSpanAdapter mColorSpanAdapter;
    private RecyclerViewFixed mColorView;
    @Bind(R.id.act_editor_more_container)
    ViewGroup mContainerMore;
    @Bind(R.id.act_editor_cover_container)
    CoverView mCoverView;
    private MaterialDialog mDialogAdd;
    @Bind(R.id.act_editor_editor)
    EditorView mEditor;
    @Bind(R.id.act_editor_action_style)
    LinearLayout mEditorActionStyleBar;
    @Bind(R.id.act_editor_album)
    ImageView mEditorAlbum;
    @Bind(R.id.act_editor_bar)
    ViewGroup mEditorBar;
    /**
     * Latest hide request for the editor bar. The delayed GONE in the bar-hide handler checks it,
     * so a show request that arrives during the 400 ms slide wins.
     */
    private boolean mEditorBarHide;
    @Bind(R.id.act_editor_color_container)
    ViewGroup mEditorColorContainer;
    @Bind(R.id.act_editor_color_viewpager)
    ViewPager mEditorColorViewpager;
    @Bind(R.id.act_editor_container)
    LinearLayout mEditorContainer;
    /**
     * Null until a draft is loaded by id or the first save creates one. Several handlers treat
     * null as having no content, for example the publish check and the paste limit.
     */
    private EditorDraft mEditorDraft;
    @Bind(R.id.act_editor_style_bold_btn)
    ImageView mEditorStyleBoldBtn;
    @Bind(R.id.act_editor_style_color_btn)
    View mEditorStyleColorBtn;
    @Bind(R.id.act_editor_style_color_info)
    View mEditorStyleColorInfo;
    @Bind(R.id.act_editor_style_italic_btn)
    ImageView mEditorStyleItalicBtn;
    @Bind(R.id.act_editor_style_link_btn)
    ImageView mEditorStyleLinkBtn;
    @Bind(R.id.act_editor_style_strike_btn)
    ImageView mEditorStyleStrikeBtn;
    @Bind(R.id.act_editor_finish)
    TextView mFinish;
    @Bind(R.id.act_editor_hide)
    EditText mHideEditText;
    /**
     * Holds the event whose image span is being replaced through the picker with request 1007,
     * until that result arrives.
     */
    private Events.ImageChangeEvent mImageChangeEventHolder;
    /**
     * Holds the event whose image is being cropped. It is set when UCrop starts and cleared once a
     * crop result reloads the span.
     */
    private Events.ImageCropEvent mImageCropEventHolder;
    /**
     * Position from the latest image-list event. It is compared with Bimp.max, which these
     * handlers keep equal to the number of items they added to Bimp.tempSelectBitmap, so a
     * position equal to it is the slot after the last image.
     */
    private int mImageListPos;
    @Bind(R.id.act_editor_indicator)
    RoundPageIndicator mIndicator;
    private EditText mLinkAddress;
    private MaterialDialog mLinkDialog;
    private EditText mLinkTitle;
    private String mMode;
    private TextView mSummaryCount;
    private MaterialDialog mSummaryDialog;
    private EditText mSummaryEditor;
    /**
     * Read from the "type" extra, 0 by default. Type 1 takes the click handler off the cover in
     * initView.
     */
    private int mType;
    private MaterialDialog uploadProgressDialog;
    private EditorTemplate editorTemplate = null;
    /**
     * Starts at Other, so the first paragraph-type tap lands on Normal: (-1 + 1) % 3 = 0.
     */
    private int mActEditorType = ActEditorType_Other;
    /**
     * Set by the first ContentChangeEvent after a save and cleared by saveToDraft, which writes
     * only while it is true.
     */
    private boolean hasChange;
    private AlbumHelper helper;

    @OnClick(R.id.act_editor_hr)
    public void addHr() {
        mEditor.insertHrView();
    }

    @OnClick(R.id.act_editor_link)
    public void addLink() {
        // A selected link button means the cursor sits in a link, so the span under the cursor is
        // edited instead of a new link being inserted.
        if (mActEditorLink.isSelected()) {
            RicherEditText editText = mEditor.getLastFocusRicherEditText();
            Editable text = editText.getEditableText();
            int select = editText.getSelectionStart();
            // At the end of the text the cursor index equals the length and no character follows
            // it. Stepping back one looks at the last character instead: with length 10 and cursor
            // 10, spans in [9, 10) are searched.
            if (select == text.length()) {
                select--;
            }
            // If no MyUrlSpan covers that character, nothing happens and no dialog opens.
            MyUrlSpan[] urls = text.getSpans(select, select + 1, MyUrlSpan.class);
            if (null != urls && urls.length > 0) {
                LogUtil.d("触发link编辑");
                showLinkDialog(urls[0], null);
            }
            return;
        }
        showLinkDialog(null, null);
    }

    @OnClick(R.id.act_editor_summary)
    public void addSummary() {
        showSummaryDialog(mCoverView.getSummary());
    }

    /**
     * Copies whether mEditor's selected style carries a link onto the link button; addLink later
     * reads that state to choose between editing and inserting.
     */
    private void checkLink(RicherEditText editText) {
        if (mEditor.getSelectedStyle().isLink()) {
            mActEditorLink.setSelected(true);
        } else {
            mActEditorLink.setSelected(false);
        }
    }

    /**
     * Opens the picker in cover mode with request 1001; the result sets the cover in
     * onActivityResult.
     */
    @OnClick(R.id.act_editor_cover_container)
    public void chooseCover() {
        Intent intent = new Intent(me, PhotoPickActivity.class);
        intent.putExtra("mode", "cover");
        // Paths of images already in the body go along as insertedImages. The extra is left out
        // when the body has no images.
        List<String> allImages = mEditor.getAllImages();
        if (allImages.size() > 0) {
            String[] paths = {};
            // toArray with a zero-length array returns a new String array sized to the list.
            paths = allImages.toArray(paths);
            intent.putExtra("insertedImages", paths);
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Deselects the list and blockquote buttons. The paragraph icon is reset only in state Other;
     * in the Normal or heading states the icon is set by updateParagraphType, which the toggle
     * handlers call afterwards.
     */
    private void clearActBtnSelect() {
        if (mActEditorUl.isSelected()) {
            mActEditorUl.setSelected(false);
        }
        if (mActEditorBlockquote.isSelected()) {
            mActEditorBlockquote.setSelected(false);
        }
        if (mActEditorType == ActEditorType_Other) {
            mActEditorParagraph.setImageResource(R.mipmap.writing_toolbar_form);
        }
    }

    /**
     * The dialog is built and shown on the first tap and reused afterwards. Its delete button
     * removes the stored draft through ArticleAction, shows a toast only while the
     * draft_delete_tip setting is unset and then sets it, and closes the editor.
     */
    @OnClick(R.id.act_editor_add)
    public void clickOnAdd() {
        if (mDialogAdd == null) {
            mDialogAdd = ActivityHelper.getMDialogBuilder(me).customView(R.layout.dialog_editor_add, false).negativeText(R.string.dialog_cancel).show();
            mDialogAdd.getCustomView().findViewById(R.id.dialog_editor_add_delete).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mEditorDraft != null) {
                        // saveToDraft generates an id just before the first store, so a draft
                        // without an id has not been stored and there is nothing to delete.
                        if (!StringUtil.isEmpty(mEditorDraft.getId())) {
                            DraftCache draftCache = new DraftCache();
                            draftCache.initFrom(mEditorDraft);
                            ArticleAction.getInstance().deleteArticle(draftCache, -1);
                            if (!Setting.getInstance().loadBoolean("draft_delete_tip")) {
                                ToastUtil.showToastLong("文章进入回收站并于30天后删除");
                                Setting.getInstance().saveBoolean("draft_delete_tip", true);
                            }
                        }
                    }
                    // Pending changes are dropped, so finish() does not write the deleted draft
                    // back.
                    hasChange = false;
                    finish();
                    mDialogAdd.dismiss();
                }
            });
        }
        mDialogAdd.show();
    }

    /**
     * Toggles blockquote on the focused paragraph. If it is already a blockquote it returns to
     * normal and the buttons resync from the paragraph. Otherwise the state becomes Other, the
     * other buttons are cleared, and blockquote is applied and highlighted.
     */
    @OnClick(R.id.act_editor_blockquote)
    public void clickOnBlock() {
        if (RicherType.blockQuote == mEditor.getSelectedRicherType()) {
            mEditor.changeRicherType(RicherType.normal);
            updateParagraphType();
        } else {
            mActEditorType = ActEditorType_Other;
            clearActBtnSelect();
            mEditor.changeRicherType(RicherType.blockQuote);
            mActEditorBlockquote.setSelected(true);
        }
    }

    /**
     * The button carries one of two labels. With the label set by ContentChangeEvent, a tap saves
     * and ends editing. With the other label, a tap publishes: a draft must exist, and a nonzero
     * "id" in CacheService sends the draft to DraftUploadManager and opens MainEditorActivity with
     * no transition animation. Without that id, a dialog offers the login screen.
     */
    @OnClick(R.id.act_editor_finish)
    public void clickOnFinish() {
        // The value may be null; the third branch tests both null and 0 before publishing.
        Long id = CacheService.getLong(this, "id");
        if ("完成".equals(mFinish.getText())) {
            finishEdit();
        } else if (mEditorDraft == null) {
            ToastUtil.showToastLong("没有内容，不能进行发布");
        } else if (id != null && id != 0) {
            Intent intent = new Intent(me, MainEditorActivity.class);
            DraftMitan body = new DraftMitan();
            body.setEditorDraft(mEditorDraft);
            DraftUploadManager.getInstance().uploadDraft(body);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            ActivityHelper.getMDialogBuilder(me).content("登陆就可以发布文章了！").negativeText(R.string.dialog_cancel).positiveText(R.string.dialog_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ActivityHelper.jump2Login(me);
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Same toggle as clickOnBlock, applied to list items with the list button.
     */
    @OnClick(R.id.act_editor_ul)
    public void clickOnLi() {
        if (RicherType.li == mEditor.getSelectedRicherType()) {
            mEditor.changeRicherType(RicherType.normal);
            updateParagraphType();
        } else {
            mActEditorType = ActEditorType_Other;
            clearActBtnSelect();
            mEditor.changeRicherType(RicherType.li);
            mActEditorUl.setSelected(true);
        }
    }

    /**
     * Hides the mask at once, then fades the more panel out over 400 ms and sets it GONE when the
     * animation ends. If the mask is already GONE nothing happens, so the calls from
     * insertOldArticle and showSummaryDialog do nothing when the panel is closed.
     */
    @OnClick(R.id.act_editor_mask)
    public void clickOnMask() {
        final ViewGroup animatedView = mContainerMore;
        if (mActionMask.getVisibility() != View.GONE) {
            mActionMask.setVisibility(View.GONE);
            if (mContainerMore.getVisibility() == View.VISIBLE) {
                AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(400);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        mActionMask.setSelected(true);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        animatedView.setVisibility(View.GONE);
                    }
                });
                animatedView.setAnimation(anim);
                anim.start();
            }
        }
    }

    /**
     * clearActBtnSelect runs first so a highlighted blockquote or list button is cleared. The new
     * type is chosen from the current state, and updateParagraphType then reads it back from the
     * focused paragraph to set the state and icon. From H2, for example, (2 + 1) % 3 = 0 gives
     * normal.
     */
    @OnClick(R.id.act_editor_paragraph_type)
    public void clickOnParagraphType() {
        clearActBtnSelect();
        switch ((mActEditorType + 1) % 3) {
            case ActEditorType_Normal:
                mEditor.changeRicherType(RicherType.normal);
                break;
            case ActEditorType_H1:
                mEditor.changeRicherType(RicherType.h1);
                break;
            case ActEditorType_H2:
                mEditor.changeRicherType(RicherType.h2);
                break;
        }
        updateParagraphType();
    }

    /**
     * Pending changes are saved before closing. A draft that ends up empty but has an id is then
     * removed through ArticleAction, so an opened and cleared draft is not kept. super.finish()
     * runs last.
     */
    public void finish() {
        saveToDraft();
        if (mEditorDraft != null) {
            if (mEditorDraft.isEmpty() && !StringUtil.isEmpty(mEditorDraft.getId())) {
                ArticleAction.getInstance().deleteEmptyArticle(mEditorDraft);
            }
        }
        super.finish();
    }

    /**
     * Moving focus to the hidden field takes it off the editor so the keyboard can close, and
     * image span editing ends before the save so the stored draft includes it. Within MAX_COUNT,
     * or with no draft, the button switches to the publish label, colored main_dianlan when a
     * draft exists and font_light when none does. Over the limit the label is left as it is and a
     * toast is shown.
     */
    public void finishEdit() {
        mHideEditText.requestFocus();
        KeyBoardUtil.hideSoftKeyboard(mHideEditText);
        mEditor.finishImageSpanEdit();
        saveToDraft();
        if (mEditorDraft == null || mEditorDraft.getTotal_count() <= MAX_COUNT) {
            mFinish.setText("发表");
            int id;
            if (mEditorDraft != null) {
                id = R.color.main_dianlan;
            } else {
                id = R.color.font_light;
            }
            mFinish.setTextColor(ContextCompat.getColor(this, id));
            return;
        }
        ToastUtil.showToastLong("文字超过最大字数限制");
    }

    /**
     * Slides the style bar down 50 dp over 400 ms, then sets it GONE from a post delayed by the
     * same 400 ms. A bar that is already GONE is left alone.
     */
    private void hideStyleBar() {
        long dur = 400;
        if (mEditorActionStyleBar.getVisibility() != View.GONE) {
            mEditorActionStyleBar.animate().translationY(Utils.dip2px(50)).setDuration(dur).start();
            mEditorActionStyleBar.postDelayed(new Runnable() {
                public void run() {
                    mEditorActionStyleBar.setVisibility(View.GONE);
                }
            }, dur);
        }
    }

    /**
     * Builds a draft from an ACTION_SEND intent: EXTRA_TEXT becomes a normal paragraph and
     * EXTRA_STREAM an image paragraph, text first. The image path is the URI's own path when that
     * file exists, otherwise it is resolved from the URI through BitmapUtil4Q. With neither extra
     * present, nothing is loaded.
     */
    private void initFromThird(Intent intent) {
        DraftBody textBody = new DraftBody();
        final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        final EditorDraft sharedDraft = new EditorDraft();
        List<DraftBody> body = new ArrayList<>();
        if (!StringUtil.isEmpty(text)) {
            textBody.setType(RicherType.normal.getTag());
            textBody.setValue(text);
            body.add(textBody);
        }
        if (uri != null) {
            String url;
            if (FileUtil.exist(uri.getPath())) {
                url = uri.getPath();
            } else {
                url = BitmapUtil4Q.getImagePath(uri, me);
            }
            DraftBody imageBody = new DraftBody();
            imageBody.setType(RicherType.img.getTag());
            imageBody.setImage_path(url);
            body.add(imageBody);
        }
        if (body.size() > 0) {
            sharedDraft.setBody(body);
            // Loading is delayed 300 ms, which lets the views finish layout first. The shared
            // content counts as a change, so it is saved even if the user does not edit it.
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    mEditor.fromDraft(sharedDraft);
                    onEventMainThread(new Events.ContentChangeEvent());
                }
            }, 300);
        }
    }

    public void initListener() {
        super.initListener();
        mEditor.setSelectionChange(new OnSelectionChangeListener() {
            @Override
            public void onSelectionChange(RicherEditText view, int selStart, int selEnd) {
                // Negative bounds mean there is no selection, and the event is ignored.
                if (selStart >= 0 && selEnd >= 0) {
                    // A collapsed cursor, or a selection in a field that does not allow styling,
                    // hides the style bar and the color panel and resyncs the link and paragraph
                    // buttons. A real selection shows the style bar with that text's styles.
                    if (selStart == selEnd || !view.isStyleAble()) {
                        hideStyleBar();
                        if (mEditorColorContainer.getVisibility() == View.VISIBLE) {
                            mEditorColorContainer.setVisibility(View.GONE);
                            // Shrinking the bar back to 50 dp undoes the height added when
                            // styleColorSpan opened the color panel.
                            mEditorBar.getLayoutParams().height = Utils.dpToPx(50);
                        }
                        checkLink(view);
                        updateParagraphType(view);
                    } else {
                        showStyleBar(view);
                    }
                }
            }
        });
        // Keeps the round indicator on the color page being shown; scroll progress is not tracked.
        mEditorColorViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The indicator gets one dot per page of the color adapter and starts on page 0. mType is read
     * here, so it must already hold the intent's value when this runs.
     */
    public void initView() {
        super.initView();
        mColorSpanAdapter = new ColorSpanAdapter(getSupportFragmentManager());
        mEditorColorViewpager.setAdapter(mColorSpanAdapter);
        mIndicator.setTotalPage(mColorSpanAdapter.getCount());
        mIndicator.setCurrentPage(0);
        mCoverView.setmType(mType);
        // Type 1 removes the listener bound to the cover, so chooseCover cannot be reached by
        // tapping it.
        if (mType == 1) {
            mCoverView.setOnClickListener(null);
        }
    }

    /**
     * Keeps the body at 30 images or fewer. Each pick allows up to 9, and fewer once more than 21
     * are present: with 25 images, 30 - 25 = 5 more; at 21, 9 are still allowed (21 + 9 = 30). At
     * 30 or more only a toast is shown.
     */
    @OnClick(R.id.act_editor_album)
    public void insertImage() {
        int currentImageCount = mEditor.getAllImageCount();
        if (currentImageCount >= 30) {
            ToastUtil.showToastLong(R.string.max_image_count);
        } else {
            int maxCount = 9;
            if (currentImageCount > 21) {
                maxCount = 30 - currentImageCount;
            }
            Intent intent = new Intent(me, PhotoPickActivity.class);
            intent.putExtra("mode", "photo");
            intent.putExtra("size", maxCount);
            startActivityForResult(intent, 1002);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored for every request.
        if (resultCode == RESULT_OK) {
            // Body images: several paths go in as a batch and one path as a single image. A
            // missing or empty array inserts nothing.
            if (requestCode == 1002) {
                String[] insertImages = data.getStringArrayExtra("selectedPhotos");
                if (insertImages != null && insertImages.length != 0) {
                    if (insertImages.length > 1) {
                        mEditor.insertMultiImage(insertImages);
                    } else {
                        mEditor.insertImage(insertImages[0]);
                    }
                }

            } else if (requestCode == 1001) {
                // Cover pick: the first returned path becomes the cover, and an empty selection
                // shows a toast.
                String[] cover = data.getStringArrayExtra("selectedPhotos");
                if (cover.length == 0) {
                    ToastUtil.showToastLong("没有选择图片");
                } else {
                    mCoverView.setCover(cover[0]);
                }
            } else if (requestCode == 1005) {
                // A result carrying crop_path replaces the image of the held span. The holder is
                // then cleared so a later result cannot reuse it.
                String path = data.getStringExtra("crop_path");
                if (mImageCropEventHolder != null) {
                    mEditor.reloadImageSpan(mImageCropEventHolder.imageSpanView, path);
                    mImageCropEventHolder = null;
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // result of the UCrop screen
                final Uri resultUri = UCrop.getOutput(data);
                // The output Uri is the file chosen when UCrop was started, under
                // Constant.PHOTO_TEMP_PATH, and its path becomes the span's new image.
                LogUtil.d("path " + resultUri.getPath());
                if (mImageCropEventHolder != null) {
                    mEditor.reloadImageSpan(mImageCropEventHolder.imageSpanView, resultUri.getPath());
                    mImageCropEventHolder = null;
                }
            } else if (requestCode == 1007) {
                // Image replacement: the holder is cleared only when a photo came back, so an
                // empty pick leaves it set.
                String[] pics = data.getStringArrayExtra("selectedPhotos");
                if (mImageChangeEventHolder != null) {
                    if (pics.length != 0) {
                        mEditor.reloadImageSpan(mImageChangeEventHolder.imageSpanView, pics[0]);
                        mImageChangeEventHolder = null;
                    }
                }
            } else if (requestCode == 1008) {
                // Cover image list: each path is decoded into a Bitmap with BitmapFactory and
                // appended to Bimp.tempSelectBitmap. Bimp.max is raised once per item so it stays
                // equal to the number added, and the cover then redraws.
                String[] handleImage = data.getStringArrayExtra("selectedPhotos");
                if (handleImage != null && handleImage.length != 0) {
                    for (int i = 0; i < handleImage.length; i++) {
                        ImageItem im = new ImageItem();
                        im.setImageId(handleImage[i]);
                        im.setImagePath(handleImage[i]);
                        im.setBitmap(BitmapFactory.decodeFile(handleImage[i]));
                        Bimp.tempSelectBitmap.add(im);
                        Bimp.max += 1;
                    }
                    mCoverView.refresh();
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Registration comes before the loading below, because the delayed load of shared content
        // calls an event handler, and events from the views need a registered receiver.
        EventBus.getDefault().register(this);
        mAutoSave = new EditorAutoSave();
        // Auto-save is started here and stopped in onDestroy; its AutoSaveEvent reaches onEvent,
        // which calls saveToDraft.
        mAutoSave.start();
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        // Shared content from another app is loaded through initFromThird. Otherwise a draftId
        // extra loads a stored draft, and without one the editor starts from an empty body with
        // focus on the title.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            initFromThird(intent);
        } else {
            String editorId = intent.getStringExtra("draftId");
            if (!StringUtil.isEmpty(editorId)) {
                mEditorDraft = ArticleStore.getInstance().getArticle(editorId);
                int templateCode = mEditorDraft.getTemplateCode();
                // mEditorDraft is set right away, but the views are filled only after a 300 ms
                // post, once layout has run.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    public void run() {
                        mEditor.fromDraft(mEditorDraft);
                        mCoverView.fromDraft(mEditorDraft);
                        mEditor.setTemplate(editorTemplate);
                        mCoverView.setTemplate(editorTemplate);
                    }
                }, 300);
            } else {
                mEditor.setTemplate(editorTemplate);
                mCoverView.setTemplate(editorTemplate);
                mCoverView.mTitle.requestFocus();
            }
            mMode = intent.getStringExtra("mode");
        }
        setUp();
    }

    /**
     * Unregisters from EventBus and stops auto-save before teardown, so no event or save reaches a
     * destroyed activity. Bimp.clear() resets Bimp's static state, which the cover image list
     * shares across screens.
     */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mAutoSave.stop();
        Bimp.clear();
        super.onDestroy();
    }

    /**
     * Named onEvent rather than onEventMainThread, so EventBus delivers it on the posting thread.
     * saveToDraft does nothing unless hasChange is set.
     */
    public void onEvent(Events.AutoSaveEvent event) {
        LogUtil.d("自动保存");
        saveToDraft();
    }

    /**
     * The color goes to the selected text. A color of 0 means none, and the swatch then shows
     * font_black, the same rule showStyleBar uses.
     */
    public void onEventMainThread(Events.ColorChangeEvent event) {
        mEditor.changeStyle(StyleType.color, event.color);
        if (event.color == 0) {
            mEditorStyleColorInfo.setBackgroundColor(ContextCompat.getColor(this, R.color.font_black));
        } else {
            mEditorStyleColorInfo.setBackgroundColor(event.color);
        }
    }

    /**
     * Acts only on the first change after a save, because hasChange guards it. It switches the
     * finish button to the label that makes a tap save and end editing, colors it main_huaqing,
     * and clears the draft's WeixinResponse.
     */
    public void onEventMainThread(Events.ContentChangeEvent event) {
        LogUtil.d("内容发生变化");
        if (!hasChange) {
            hasChange = true;
            if (mFinish != null) {
                mFinish.setText("完成");
                mFinish.setTextColor(getResources().getColor(R.color.main_huaqing));
            }
            if (mEditorDraft != null) {
                mEditorDraft.setWeixinResponse(null);
            }
        }
    }

    /**
     * Showing stores false in mEditorBarHide, which the pending runnable checks before setting
     * GONE, so a show during a hide keeps the bar visible. Hiding slides the bar down by its own
     * height over 400 ms.
     */
    public void onEventMainThread(Events.EditorBarHideEvent event) {
        final long dur = 400;
        mEditorBarHide = event.hideEditorBar;
        if (!event.hideEditorBar) {
            mEditorBar.setVisibility(View.VISIBLE);
            mEditorBar.animate().translationY(0).setDuration(dur).start();
            return;
        }
        mEditorBar.animate().translationY(mEditorBar.getHeight()).setDuration(dur).start();
        mEditorBar.postDelayed(new Runnable() {
            public void run() {
                if (mEditorBarHide) {
                    mEditorBar.setVisibility(View.GONE);
                }
            }
        }, dur);
    }

    /**
     * Closing goes through finish(), so pending edits are saved first.
     */
    public void onEventMainThread(Events.ExistEvent event) {
        finish();
    }

    public void onEventMainThread(Events.HideEditModeEvent event) {
        mEditor.hideKeyBoard();
    }

    /**
     * The event is held so the 1007 result knows which image span to reload; events without a span
     * are ignored.
     */
    public void onEventMainThread(Events.ImageChangeEvent event) {
        if (event.imageSpanView != null) {
            Intent intent = new Intent(me, PhotoPickActivity.class);
            intent.putExtra("mode", "photo_change");
            startActivityForResult(intent, 1007);
            mImageChangeEventHolder = event;
        }
    }

    public void onEventMainThread(Events.ImageCropEvent event) {
        if (event.imageSpanView != null) {
            // The crop reads the span's current image file and writes a new time-named file in
            // Constant.PHOTO_TEMP_PATH, so the source file stays as it is. A span with an empty
            // path is skipped.
            String onePath = event.imageSpanView.getImagePath();
            if (!StringUtil.isEmpty(onePath)) {
                UCrop.Options options = new UCrop.Options();
                UCrop uCrop = UCrop.of(Uri.fromFile(new File(event.imageSpanView.getImagePath())), Uri.fromFile(new File(Constant.PHOTO_TEMP_PATH, FileUtil.generateFileNameByTime())));
                // ALL is passed for all three gesture settings of UCrop.
                options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
                uCrop.withOptions(options);
                uCrop.start(me);
                // The event is kept so the result (UCrop.REQUEST_CROP) can reload this image span.
                mImageCropEventHolder = event;
            }
        }
    }

    /**
     * Stores the imported draft, reopens the editor on its id, and closes this screen; finish()
     * also saves this screen's pending changes.
     */
    public void onEventMainThread(Events.ImportArticleEvent event) {
        EditorDraft editorDraft = event.editorDraft;
        ArticleAction.getInstance().updateArticle(editorDraft);
        Intent intent = new Intent(me, EditorActivity.class);
        intent.putExtra("draftId", editorDraft.getId());
        startActivity(intent);
        finish();
    }

    public void onEventMainThread(InsertOldArticle event) {
        mEditor.insertOldArticle(event.mChooseList);
    }

    public void onEventMainThread(Events.LinkClickEvent event) {
    }

    /**
     * Hands the created web URL to the system share chooser as plain text; an empty URL does
     * nothing.
     */
    public void onEventMainThread(Events.MoreCreateUrlSuccessEvent event) {
        String url = event.webUrl;
        if (!StringUtil.isEmpty(url)) {
            Intent shareInt = new Intent();
            shareInt.setAction(Intent.ACTION_SEND);
            shareInt.putExtra(Intent.EXTRA_TEXT, url);
            shareInt.setType("text/plain");
            startActivity(Intent.createChooser(shareInt, "分享到"));
        }
    }

    public void onEventMainThread(Events.PasteEvent event) {
        onPaste();
    }

    public void onEventMainThread(Events.SummaryEditEvent event) {
        LogUtil.d("重新编辑导语" + event.getSummary());
        showSummaryDialog(event.getSummary());
    }

    /**
     * Only a tap on the slot after the last image (pos equal to Bimp.max) opens the picker,
     * allowing 6 - Bimp.max more: with 4 images, up to 2. The result returns as request 1008.
     */
    public void onEventMainThread(Events.InsertImageListEvent event) {
        mImageListPos = event.pos;
        if (mImageListPos == Bimp.max) {
            Intent intent = new Intent(me, PhotoPickActivity.class);
            intent.putExtra("mode", "photo");
            intent.putExtra("size", 6 - Bimp.max);
            startActivityForResult(intent, 1008);
        }
    }

    /**
     * A position equal to Bimp.max is the add slot and is not deleted. Any other position removes
     * that item and lowers the count to match.
     */
    public void onEventMainThread(Events.DelImageItemEvent event) {
        mImageListPos = event.pos;
        if (mImageListPos != Bimp.max) {
            Bimp.tempSelectBitmap.remove(mImageListPos);
            Bimp.max--;
            mCoverView.refresh();
        }
    }

    /**
     * Progress runs from 0 to event.max, and cancelling the dialog cancels the whole upload
     * through RxUploadManager.
     */
    public void onEventMainThread(Events.UploadArticleEvent event) {
        uploadProgressDialog = ActivityHelper.getMDialogBuilder(me)
                .content("正在发送...")
                .progress(false, event.max, false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        RxUploadManager.getInstance().cancel();
                    }
                }).show();

    }

    /**
     * Only successful items advance the bar, so it can close short of max when items fail. The
     * final item closes the dialog after 500 ms, and a cancelled dialog receives no further
     * updates.
     */
    public void onEventMainThread(Events.UploadItemFinishEvent event) {
        if (uploadProgressDialog != null) {
            if (!uploadProgressDialog.isCancelled()) {
                if (event.success) {
                    uploadProgressDialog.incrementProgress(1);
                }
                if (event.isFinal) {
                    mEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadProgressDialog.dismiss();
                        }
                    }, 500);
                }
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPaste() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Only text is pasted: an empty clipboard, or a first item without text, pastes nothing.
        ClipData clip = cmb.getPrimaryClip();
        if (clip == null || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        // The limit adds the pasted length to the draft's total as of the last save: 19,000 saved
        // plus 1,500 pasted is 20,500, over MAX_COUNT, so a toast is shown and nothing is pasted.
        int count = 0;
        if (mEditorDraft != null) {
            count = mEditorDraft.getTotal_count();
        }
        if (text.length() + count > MAX_COUNT) {
            ToastUtil.showToastLong("内容超出字数限制，自动取消拷贝");
        } else {
            mEditor.fromPaste(text);
        }
    }

    /**
     * Both views finish editing first so their pending input is included. hasChange is cleared
     * here, so the next write waits for another ContentChangeEvent. The first save creates and
     * initializes the draft. The editor and then the cover fill it, an id is generated only if it
     * has none, and ArticleAction stores the result.
     */
    private void saveToDraft() {
        LogUtil.d(hasChange);
        if (hasChange) {
            mCoverView.finishEdit();
            mEditor.finishEdit();
            hasChange = false;
            if (mEditorDraft == null) {
                mEditorDraft = new EditorDraft();
                mEditorDraft.init();
            }
            mEditorDraft = mEditor.toDraft(mEditorDraft);
            mEditorDraft = mCoverView.toDraft(mEditorDraft);
            mEditorDraft.setPlatform("android");
            if (StringUtil.isEmpty(mEditorDraft.getId())) {
                mEditorDraft.generateId();
            }
            ArticleAction.getInstance().updateArticle(mEditorDraft);
        }
    }

    /**
     * Works in three modes. With preUrlSpan it edits an existing link: the fields are locked and
     * Delete is shown. With selectedText it turns the selection into a link, with the title locked
     * to that text. With neither it inserts a new link. The dialog and its fields are built once,
     * and the button listeners are replaced on each call so they use this call's arguments.
     */
    private void showLinkDialog(final MyUrlSpan preUrlSpan, final SelectedTextObj selectedText) {
        if (mLinkDialog == null) {
            mLinkDialog = ActivityHelper.getMDialogBuilder(this).customView(R.layout.dialog_link, false).neutralText("删除").negativeText(R.string.dialog_cancel).positiveText(R.string.dialog_ok).show();
            mLinkTitle = (EditText) mLinkDialog.getCustomView().findViewById(R.id.dialog_link_title);
            mLinkAddress = (EditText) mLinkDialog.getCustomView().findViewById(R.id.dialog_link_address);
            mLinkAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (focus) {
                        if (StringUtil.isEmpty(mLinkAddress.getText().toString())) {
                            mLinkAddress.setText("http://");
                        }
                    } else if ("http://".equals(mLinkAddress.getText().toString())) {
                        mLinkAddress.setText("");
                    }
                }
            });
        }
        if (preUrlSpan == null) {
            mLinkTitle.setEnabled(true);
            mLinkAddress.setEnabled(true);
        } else {
            mLinkTitle.setEnabled(false);
            mLinkAddress.setEnabled(false);
        }
        if (selectedText != null) {
            mLinkTitle.setEnabled(false);
        }
        if (!mLinkDialog.isShowing()) {
            mLinkDialog.show();
        }
        // Delete is hidden by default and shown again only when an existing link is being edited.
        mLinkDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
        if (preUrlSpan != null) {
            mLinkAddress.setText(preUrlSpan.getLinkUrl());
            mLinkTitle.setText(preUrlSpan.getLinkTitle());
            mLinkDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.VISIBLE);
        } else if (selectedText != null) {
            mLinkAddress.setText("http://");
            mLinkTitle.setText(selectedText.selectedText);
        } else {
            mLinkAddress.setText("http://");
            mLinkTitle.setText("");
        }
        mLinkDialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (preUrlSpan != null) {
                    mEditor.removeLink(preUrlSpan);
                }
                mLinkDialog.dismiss();
            }
        });
        mLinkDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mLinkAddress.getText() == null || mLinkAddress.getText().length() == 0) {
                    ToastUtil.showToastLong("链接不能为空");
                    return;
                }
                String link = mLinkAddress.getText().toString().trim();
                if (!HtmlUtil.checkLink(link)) {
                    ToastUtil.showToastLong("请输入正确的链接地址");
                    return;
                }
                if (!link.startsWith("http")) {
                    link = "http://" + link;
                }
                mLinkDialog.dismiss();
                // An existing link is rewritten only when its address or title changed.
                if (preUrlSpan != null) {
                    if (!preUrlSpan.getLinkUrl().equals(link) || !mLinkTitle.getText().toString().equals(preUrlSpan.getLinkTitle())) {
                        mEditor.replaceLink(link, mLinkTitle.getText().toString(), preUrlSpan);
                    }
                } else if (selectedText != null) {
                    mEditor.updateToLink(link, selectedText);
                } else {
                    mEditor.insertLink(link, mLinkTitle.getText().toString());
                }
            }
        });
    }

    /**
     * From the more panel: the list of the user's earlier articles, whose picks come back as an
     * InsertOldArticle event and go in as links.
     */
    @OnClick(R.id.act_editor_old_article)
    public void insertOldArticle() {
        // The more panel is closed first, so it is not left open when this screen returns.
        clickOnMask();
        startActivity(new Intent(me, CardListActivity.class));
    }

    /**
     * The panel starts transparent and fades in over 400 ms, the reverse of clickOnMask. The mask
     * becomes visible so that tapping it closes the panel.
     */
    @OnClick(R.id.act_editor_more)
    public void showMoreContainer() {
        mActionMask.setVisibility(View.VISIBLE);
        mContainerMore.setVisibility(View.VISIBLE);
        mContainerMore.setAlpha(0);
        mContainerMore.animate().alpha(1).setDuration(400).start();
    }

    /**
     * The bar slides in from 50 dp below only when it is not already visible, so repeated
     * selection changes do not restart the animation. The buttons take the selection's styles from
     * HtmlUtil.getSelectedStyle, and a color of 0 shows font_black. The same color is posted as
     * QuickColorUpdateEvent.
     */
    private void showStyleBar(RicherEditText richerEditText) {
        if (mEditorActionStyleBar.getVisibility() != View.VISIBLE) {
            mEditorActionStyleBar.setVisibility(View.VISIBLE);
            mEditorActionStyleBar.setTranslationY(Utils.dip2px(50));
            mEditorActionStyleBar.animate().translationY(0).setDuration(400).start();
        }
        StyleStatus ss = HtmlUtil.getSelectedStyle(richerEditText);
        mEditorStyleBoldBtn.setSelected(ss.isBold());
        mEditorStyleStrikeBtn.setSelected(ss.isStrike());
        mEditorStyleItalicBtn.setSelected(ss.isItalic());
        mEditorStyleLinkBtn.setSelected(ss.isLink());
        if (ss.getColor() == 0) {
            mEditorStyleColorInfo.setBackgroundColor(ContextCompat.getColor(this, R.color.font_black));
            EventBus.getDefault().post(new Events.QuickColorUpdateEvent(ContextCompat.getColor(this, R.color.font_black)));
            return;
        }
        mEditorStyleColorInfo.setBackgroundColor(ss.getColor());
        EventBus.getDefault().post(new Events.QuickColorUpdateEvent(ss.getColor()));
    }

    /**
     * Built once and reused. The counter shows MAX_SUMMARY_COUNT minus Utils.getRealLength of the
     * text: a real length of 50 shows -6 in font_danger, and an empty field shows 44 in gray. The
     * counter only warns; the OK button enforces the limit and keeps the dialog open with a toast.
     * An empty summary argument leaves the field's previous text in place.
     */
    private void showSummaryDialog(String summary) {
        if (mSummaryDialog == null) {
            mSummaryDialog = ActivityHelper.getMDialogBuilder(this).customView(R.layout.dialog_summary, false).negativeText(R.string.dialog_cancel).positiveText(R.string.dialog_ok).show();
            mSummaryEditor = (EditText) mSummaryDialog.getCustomView().findViewById(R.id.dialog_summary);
            mSummaryCount = (TextView) mSummaryDialog.getCustomView().findViewById(R.id.dialog_count);
            mSummaryEditor.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable editable) {
                    if (editable == null || editable.length() == 0) {
                        mSummaryCount.setText(String.valueOf(MAX_SUMMARY_COUNT));
                        mSummaryCount.setTextColor(ContextCompat.getColor(EditorActivity.this, R.color.font_gray));
                        return;
                    }
                    int left = MAX_SUMMARY_COUNT - Utils.getRealLength(editable.toString());
                    mSummaryCount.setText(String.valueOf(left));
                    int id;
                    if (left < 0) {
                        id = R.color.font_danger;
                    } else {
                        id = R.color.font_50_black;
                    }
                    mSummaryCount.setTextColor(ContextCompat.getColor(EditorActivity.this, id));
                }
            });
        }
        if (!mSummaryDialog.isShowing()) {
            mSummaryDialog.show();
            // Opening the dialog also closes the more panel if it is showing.
            clickOnMask();
        }
        if (!StringUtil.isEmpty(summary)) {
            mSummaryEditor.setText(summary);
        }
        mSummaryDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String summaryStr = mSummaryEditor.getText().toString();
                if (Utils.getRealLength(summaryStr) > MAX_SUMMARY_COUNT) {
                    ToastUtil.showToastLong(String.format("导语不能超过%d字", MAX_SUMMARY_COUNT));
                    return;
                }
                mSummaryDialog.dismiss();
                mCoverView.setSummary(summaryStr);
            }
        });
    }

    /**
     * The button's selected state is the toggle. Selecting it applies bold to the selection, and
     * deselecting calls changeStyle with 0 to remove bold.
     */
    @OnClick(R.id.act_editor_style_bold_btn)
    public void styleBold() {
        if (!mEditorStyleBoldBtn.isSelected()) {
            mEditorStyleBoldBtn.setSelected(true);
            mEditor.changeStyle(StyleType.bold);
            return;
        }
        mEditorStyleBoldBtn.setSelected(false);
        mEditor.changeStyle(StyleType.bold, 0);
    }

    /**
     * Toggles the color panel. Closing restores the 50 dp bar height. Opening hides the keyboard
     * and waits 300 ms before showing the panel, then sets the bar to 50 dp plus half the screen
     * width plus 10 dp; on a 1080 px wide screen, half the width adds 540 px.
     */
    @OnClick(R.id.act_editor_style_color_btn)
    public void styleColorSpan() {
        if (mEditorColorContainer.getVisibility() == View.VISIBLE) {
            mEditorColorContainer.setVisibility(View.GONE);
            mEditorBar.getLayoutParams().height = Utils.dpToPx(50);
            return;
        }
        mEditor.hideKeyBoard();
        mEditor.postDelayed(new Runnable() {
            public void run() {
                mEditorColorContainer.setVisibility(View.VISIBLE);
                mEditorBar.getLayoutParams().height = Utils.dpToPx(50) + (WApplication.getScreenWidth() / 2 + Utils.dip2px(10));
            }
        }, 300);
    }

    /**
     * Same toggle as styleBold, for italic.
     */
    @OnClick(R.id.act_editor_style_italic_btn)
    public void styleItalic() {
        if (!mEditorStyleItalicBtn.isSelected()) {
            mEditorStyleItalicBtn.setSelected(true);
            mEditor.changeStyle(StyleType.italic);
            return;
        }
        mEditorStyleItalicBtn.setSelected(false);
        mEditor.changeStyle(StyleType.italic, 0);
    }

    /**
     * A selected link button removes the link from the selection. Otherwise the selected text, if
     * there is any, goes to the link dialog in selection mode.
     */
    @OnClick(R.id.act_editor_style_link_btn)
    public void styleLink() {
        if (mEditorStyleLinkBtn.isSelected()) {
            mEditor.removeSelectedLink();
            mEditorStyleLinkBtn.setSelected(false);
            return;
        }
        SelectedTextObj selectedText = mEditor.getSelectedText();
        if (selectedText != null) {
            showLinkDialog(null, selectedText);
        }
    }

    /**
     * Same toggle as styleBold, for strikethrough.
     */
    @OnClick(R.id.act_editor_style_strike_btn)
    public void styleStrike() {
        if (!mEditorStyleStrikeBtn.isSelected()) {
            mEditorStyleStrikeBtn.setSelected(true);
            mEditor.changeStyle(StyleType.strike);
            return;
        }
        mEditorStyleStrikeBtn.setSelected(false);
        mEditor.changeStyle(StyleType.strike, 0);
    }

    /**
     * Copies the paragraph's type onto the buttons. Each branch acts only when the state differs,
     * so moving within one paragraph does not reset anything. Blockquote and list use state Other
     * with their own button highlighted, headings set the state and the paragraph icon, and any
     * other type counts as Normal.
     */
    private void updateParagraphType(RicherEditText editText) {
        switch (editText.getRicherType()) {
            case blockQuote: {
                if (!mActEditorBlockquote.isSelected()) {
                    mActEditorType = ActEditorType_Other;
                    clearActBtnSelect();
                    mActEditorBlockquote.setSelected(true);
                }
                break;
            }
            case li: {
                if (!mActEditorUl.isSelected()) {
                    mActEditorType = ActEditorType_Other;
                    clearActBtnSelect();
                    mActEditorUl.setSelected(true);
                }
                break;
            }
            case h1: {
                if (mActEditorType != ActEditorType_H1) {
                    mActEditorType = ActEditorType_H1;
                    clearActBtnSelect();
                    mActEditorParagraph.setImageResource(R.mipmap.writing_toolbar_form_h1);
                }
                break;
            }
            case h2: {
                if (mActEditorType != ActEditorType_H2) {
                    mActEditorType = ActEditorType_H2;
                    clearActBtnSelect();
                    mActEditorParagraph.setImageResource(R.mipmap.writing_toolbar_form_h2);
                }
                break;
            }
            default: {
                if (mActEditorType != ActEditorType_Normal) {
                    mActEditorType = ActEditorType_Normal;
                    clearActBtnSelect();
                    mActEditorParagraph.setImageResource(R.mipmap.writing_toolbar_form);
                }
                break;
            }
        }
    }

    /**
     * Syncs the buttons with the paragraph that last had focus; the toggle handlers call this
     * after changing that paragraph's type.
     */
    private void updateParagraphType() {
        updateParagraphType(mEditor.getLastFocusRicherEditText());
    }
}
