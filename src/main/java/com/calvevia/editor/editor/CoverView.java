/*
 * Implements the cover section of an article editor: a title field, a summary, one cover image,
 * and, in multi-image mode, a grid of selected images. Each constructor inflates the layout, and
 * onFinishInflate binds the views. User actions and edits are reported as EventBus events rather
 * than through callbacks. The grid reads the static Bimp.tempSelectBitmap list, which fromDraft
 * fills and refresh copies into itemList. fromDraft restores state from an EditorDraft and toDraft
 * writes it back. hasChange and loadingFromDraft make sure only one ContentChangeEvent is posted
 * until finishEdit re-arms it.
 */
package com.calvevia.editor.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvevia.R;
import com.calvevia.editor.Constant;
import com.calvevia.editor.base.Bimp;
import com.calvevia.editor.base.BitmapUtil4Q;
import com.calvevia.editor.base.ImageItem;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.editor.template.EditorTemplate;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverView extends RelativeLayout {
    public static Bitmap bimap;
    @Bind(R.id.cover_add)
    FrameLayout mCoverAdd;
    @Bind(R.id.cover_image)
    DataImageView mCoverImage;
    @Bind(R.id.cover_summary)
    TextView mSummary;
    @Bind(R.id.cover_title)
    EditText mTitle;
    @Bind(R.id.gv_upload_image_list)
    GridView mUploadImageView;
    @Bind(R.id.tv_label_text)
    TextView tvLabelText;
    @Bind(R.id.tv_add_cover)
    TextView mAddCover;
    @Bind(R.id.cover_tip)
    TextView mCoverTip;
    /**
     * Kept after setTemplate, which applies it to the title view.
     */
    private EditorTemplate template;
    /**
     * Set by the first change that fireChange reports; cleared by finishEdit and by fromDraft.
     */
    private boolean hasChange;
    /**
     * True only while fromDraft sets the title and summary, so that restoring a draft does not
     * count as an edit.
     */
    private boolean loadingFromDraft;
    /**
     * Set only by startImageDownload. toDraft saves it as the cover's image id.
     */
    private String mNetImageUrl;//网络图片链接
    private int mType = 0;//表示图文消息类型，1表示多图文消息,0表示单图文消息。
    /**
     * The image items that toDraft saves. fromDraft replaces it with the draft's own list, and
     * refresh rebuilds it from Bimp.
     */
    private List<DraftItem> itemList = new ArrayList<>();
    /**
     * Created only by setGridView. refresh calls update on it, so refresh must not run before
     * setGridView.
     */
    private GridAdapter adapter;
    @Bind(R.id.fl_span)
    RelativeLayout flSpan;

    /**
     * Every constructor calls init, so the layout is inflated whichever constructor the framework
     * or the caller uses.
     */
    public CoverView(Context context) {
        super(context);
        init();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CoverView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @OnItemClick(R.id.gv_upload_image_list)
    public void insertImageList(AdapterView<?> adapterView, View view, int position, long id) {
        EventBus.getDefault().post(new Events.InsertImageListEvent(position));
    }

    @OnClick(R.id.cover_summary)
    public void editSummary() {
        EventBus.getDefault().post(new Events.SummaryEditEvent(mSummary.getText().toString()));
    }

    /**
     * Re-arms fireChange, so the next edit posts a fresh ContentChangeEvent.
     */
    public void finishEdit() {
        hasChange = false;

    }

    /**
     * Posts at most one event per edit cycle. For example, typing three characters posts one
     * event; after finishEdit, the next character posts another. Nothing is posted while a draft
     * is loading.
     */
    private void fireChange() {
        if (!hasChange) {
            if (!loadingFromDraft) {
                hasChange = true;
                EventBus.getDefault().post(new Events.ContentChangeEvent());
            }
        }
    }

    /**
     * 用草稿初始化
     *
     * @param draft
     */
    public void fromDraft(EditorDraft draft) {
        if (draft != null) {

            // The flag wraps both setters because setTitle triggers the title watcher and
            // setSummary calls fireChange directly.
            loadingFromDraft = true;
            mTitle.setText(draft.getTitle());
            setSummary(draft.getSummary());
            loadingFromDraft = false;
            hasChange = false;
            // itemList becomes the draft's own list object, not a copy.
            itemList = draft.getItemList();
            // Appends to Bimp.tempSelectBitmap without clearing it first. Each bitmap is decoded
            // from the item's local path, and BitmapFactory.decodeFile yields null when the file
            // cannot be decoded.
            for (DraftItem draftItem : draft.getItemList()) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImageId(draftItem.getImageId());
                imageItem.setImagePath(draftItem.getImage_path());
                imageItem.setBitmap(BitmapFactory.decodeFile(draftItem.getImage_path()));
                Bimp.tempSelectBitmap.add(imageItem);
            }
            // Setting max to the list size makes the adapter's loading thread send a single
            // refresh message and stop.
            Bimp.max = Bimp.tempSelectBitmap.size();
            setmType(draft.getType());
            // A saved cover is restored only for single-image drafts (type 0).
            if (draft.getType() == 0) {
                if(draft.getCover()!=null){
                    setDraftCover(draft.getCover());
                }
            }
        }
    }

    public String getSummary() {
        return mSummary.getText().toString();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view. The fields are
        // bound later, in onFinishInflate.
        LayoutInflater
            .from(getContext())
            .inflate(R.layout.item_editor_cover, this, true);
    }

    //刷新gridview
    public void refresh() {
        // The grid gets the height returned by Utils.dip2px(142), and flSpan gets that height plus
        // the label's measured height. For example, a 284-pixel grid with a 40-pixel label gives
        // 324.
        int height = Utils.dip2px(142);
        flSpan.getLayoutParams().height = height + tvLabelText.getHeight();
        mUploadImageView.getLayoutParams().height = height;
        flSpan.requestLayout();
        mUploadImageView.requestLayout();
        // itemList is rebuilt only when Bimp holds images. With an empty list, the previous
        // itemList, for instance one loaded from a draft, is kept.
        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
            itemList.clear();
            for (ImageItem imageItem : Bimp.tempSelectBitmap) {
                DraftItem draftItem = new DraftItem();
                draftItem.setImageId(imageItem.getImageId());
                draftItem.setImage_path(imageItem.getImagePath());
                itemList.add(draftItem);
            }
        }
        // Starts the adapter's background thread, which ends by asking the grid to redraw.
        adapter.update();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen before any field is used, including the listeners added below.
        ButterKnife.bind(this);
        if (mType == 1) {
            refresh();

        }
        mTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Runs on every edit, including the deletions made below; fireChange posts only
                // once per cycle anyway.
                fireChange();
                if (s != null && s.length() != 0) {
                    String text = s.toString();
                    // Each pass removes only the first newline, and the delete re-runs this
                    // watcher. So a pasted "a\nb\nc" takes two passes to become "abc", which keeps
                    // the title on one line.
                    if (text.contains("\n")) {
                        //去除换行
                        int index = text.indexOf("\n");
                        s.delete(index, index + 1);
                    } else if (Utils.getRealLength(s.toString()) > 32) {
                        // Over the cap the last character goes; the delete runs this watcher
                        // again, which trims further until the title fits.
                        mTitle.post(new Runnable() {

                            @Override
                            public void run() {
                                s.delete(s.length() - 1, s.length());
                            }
                        });
                    }
                }
            }
        });
        mTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Title focus is announced as EditorBarHideEvent(true), and losing focus as
                // EditorBarHideEvent(false).
                if (hasFocus) {
                    EventBus.getDefault().post(new Events.EditorBarHideEvent(true));
                } else {
                    EventBus.getDefault().post(new Events.EditorBarHideEvent(false));
                }
            }
        });
    }

    public void setCover(String absolutePath) {
        // A null or empty path leaves the cover unchanged and reports no change.
        if (!StringUtil.isEmpty(absolutePath)) {
            fireChange();
            // The decode is given the view's current width and height as target size.
            Bitmap cover = BitmapUtil4Q.decodeBitmapFromPath(absolutePath, this.getWidth(),
                getHeight());
            // Swaps the add placeholder for the image and hides the tip.
            mCoverAdd.setVisibility(INVISIBLE);
            mCoverImage.setVisibility(VISIBLE);
            mCoverTip.setVisibility(GONE);
            flSpan.setVisibility(VISIBLE);
            // Both the span and the image are made as tall as the view is wide, giving a square
            // cover; a 1080-pixel-wide view gets a 1080-pixel-high cover.
            flSpan.getLayoutParams().height = getWidth();
            mCoverImage.setImageBitmap(cover);
            // Records the path so that toDraft can save it.
            mCoverImage.setAbsolutePath(absolutePath);
            mCoverImage.getLayoutParams().height = getWidth();
        }
    }

    /**
     * 设置草稿封面
     *
     * @param cover
     */
    public void setDraftCover(DraftCover cover) {
        // The branches are tried in order. An existing local file is shown directly. Failing that,
        // a path starting with "{APP}" has that prefix replaced by Constant.APP_SD_PATH. Failing
        // that, a non-empty image id is downloaded. If none applies, the cover stays unset. cover
        // must not be null; fromDraft checks this before calling.
        String path = cover.getImage_path();
        if (FileUtil.exist(path)) {
            //本地存在就直接渲染
            setCover(path);
        } else if (!StringUtil.isEmpty(path) && path.startsWith("{APP}")) {
            path = path.replace("{APP}", Constant.APP_SD_PATH);
            setCover(path);
        } else if (!StringUtil.isEmpty(cover.getImageId())) {
            //图片已不存在，需要重新下载
            //注意也有可能是imageid
            startImageDownload(cover.getImageId());
        }
    }

    public void setSummary(String summary) {
        // Reports a change even when the summary is being cleared, unless a draft is loading.
        fireChange();
        // A null or empty summary hides the view and stores "" rather than the null.
        if (StringUtil.isEmpty(summary)) {
            mSummary.setVisibility(GONE);
            mSummary.setText("");
        } else {
            mSummary.setVisibility(VISIBLE);
            mSummary.setText(summary);
        }
    }

    public void setTemplate(EditorTemplate template) {
        this.template = template;
        // A null template is stored but not applied to the title.
        if (template != null) {
            template.title(mTitle);
        }
    }

    /**
     * 下载封面图URL
     *
     * @param url
     */
    private void startImageDownload(String url) {
        // The URL is stored before the download starts, so a draft saved in the meantime still
        // records the cover.
        mNetImageUrl = url;
        Glide.with(getContext())
            .load(url)
            .downloadOnly(new SimpleTarget<File>() {

                @Override
                public void onResourceReady(final File resource, GlideAnimation<? super File> glideAnimation) {
                    LogUtil.d(resource.getPath());
                    // setCover runs from this view's message queue. It receives the path of the
                    // downloaded file, which then becomes the cover image's absolute path.
                    CoverView.this.post(new Runnable() {

                        @Override
                        public void run() {
                            setCover(resource.getPath());
                        }
                    });
                }
            });
    }

    public EditorDraft toDraft(EditorDraft baseDraft) {
        // Fills in and returns the same object that was passed in, so baseDraft must not be null.
        EditorDraft draft = baseDraft;
        draft.setTitle(mTitle.getText().toString());
        // A cover is written only when there is a local image path or a downloaded URL. Width and
        // height are both set to the view width, matching the square that setCover lays out.
        if (!StringUtil.isEmpty(mCoverImage.getAbsolutePath()) || !StringUtil.isEmpty(mNetImageUrl)) {
            //仅当有封面的时候才写入json
            DraftCover cover = new DraftCover();
            if (!StringUtil.isEmpty(mCoverImage.getAbsolutePath())) {
                cover.setImage_path(mCoverImage.getAbsolutePath());
            }
            if (!StringUtil.isEmpty(mNetImageUrl)) {
                cover.setImageId(mNetImageUrl);
            }
            cover.setImage_width(getWidth());
            cover.setImage_height(getWidth());
            draft.setCover(cover);
            // The preview uses the local path when there is one and otherwise the URL.
            draft.setPreview_image_path(StringUtil.isEmpty(mCoverImage.getAbsolutePath()) ? mNetImageUrl :
                mCoverImage.getAbsolutePath());
        }
        // Stores a reference to itemList, not a copy.
        draft.setItemList(itemList);
        draft.setType(mType);
        draft.setSummary(mSummary.getText().toString());
        // Adds the character counts of title and summary to the existing total. For example, 100 +
        // 10 + 25 gives 135. Calling again on the same draft adds them a second time.
        draft.setTotal_count(draft.getTotal_count() + draft.getTitle().length() + draft.getSummary().length());
        return draft;
    }

    public int getmType() {
        return mType;
    }

    private void setGridView() {
        // The adapter has to exist before refresh, which calls update on it. It is attached to the
        // grid only afterwards.
        adapter = new GridAdapter(getContext());
        refresh();
        mUploadImageView.setAdapter(adapter);
    }

    /**
     * 设置多图文消息的布局,针对图文分层
     *
     * @param mType 表示图文消息类型，1表示多图文消息,0表示单图文消息。
     */
    public void setmType(int mType) {
        this.mType = mType;
        // Type 0 keeps the grid INVISIBLE, so it still takes up space, and shows the cover add
        // button. Any other value switches to the grid.
        if (mType == 0) {
            mUploadImageView.setVisibility(INVISIBLE);
            mCoverAdd.setVisibility(VISIBLE);
        } else {//多图文消息
            mCoverAdd.setVisibility(GONE);
            flSpan.setVisibility(VISIBLE);
            tvLabelText.setVisibility(VISIBLE);
            mUploadImageView.setVisibility(VISIBLE);
            // The transparent selector removes the grid's pressed highlight.
            mUploadImageView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // Each call to setmType with a non-zero type builds a new adapter.
            setGridView();
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;  //视图容器
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * -1 until setSelectedPosition is called; getView does not read it.
         */
        private int selectedPosition = -1;


        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder caches only the image view. The delete button is looked up on every call.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                    parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                    .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled cell may be the hidden add cell of position 6.
            holder.image.setVisibility(View.VISIBLE);
            ImageView imgDel = (ImageView) convertView
                .findViewById(R.id.item_del);
            //删除当前的图片列表项目
            imgDel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //当前应该删除掉的图片index
                    EventBus.getDefault().post(new Events.DelImageItemEvent(position));
                }
            });
            // The cell just past the last image is the add cell: it shows the add icon, and its
            // delete button is hidden.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.icon_addpic_unfocused));
                imgDel.setVisibility(View.INVISIBLE);
                // With six images, the add cell is hidden, so the grid offers no seventh add.
                if (position == 6) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Shows the bitmap already stored in the item; none is decoded here.
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
                imgDel.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * A Handler built without a Looper uses the thread that constructs the adapter. Message 1
         * redraws the outer adapter.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        public void loading() {
            // Raises Bimp.max one step at a time until it equals the list size, sending a redraw
            // message after each step and one more at the end. Starting with max 2 and 4 images,
            // it goes to 3, then 4, then stops, sending three messages. If max already equals the
            // size, it sends one message.
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();

        }
    }

}
