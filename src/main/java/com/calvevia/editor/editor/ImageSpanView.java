/*
 * Shows one image inside the rich editor as a framed block with an optional caption and an overlay
 * of edit buttons. createImageSpan sizes the block from the editor width. A local file's bounds
 * are read directly; an http path gets a 16:9 area, and its file is downloaded through Glide and
 * then handed to reloadImage. loadImage decodes bitmaps off the UI thread and removeImage releases
 * them, and loadImageOrRemoveIfNeed switches between the two as the block enters or leaves the
 * screen. showEditMode and hideEditMode animate the button overlay, clicks go to an
 * OnImageSpanListener, and the first user change posts a ContentChangeEvent.
 */
package com.calvevia.editor.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvevia.R;
import com.calvevia.editor.base.BitmapUtil;
import com.calvevia.editor.base.BitmapUtil4Q;
import com.calvevia.editor.base.utils.KeyBoardUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.base.utils.ToastUtil;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.view.WApplication;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ImageSpanView extends RelativeLayout {
    /**
     * True while a bitmap is shown or being decoded; loadImage sets it, removeImage clears it, and
     * the decode task checks it to drop stale results.
     */
    private boolean shown;
    /**
     * Whether the button overlay is showing; the button handlers act only while it is true.
     */
    private boolean editMode;
    private boolean netImage;
    private OnImageSpanListener imageSpanListener;
    /**
     * Set by the first change so ContentChangeEvent is posted once; cleared by finishEdit and
     * setDescriptionByDraft.
     */
    private boolean hasChange;
    private boolean loadingFromDraft;
    private String netImageUrl;
    /**
     * Base offset of 60dp in pixels, set on attach; hidden crop, change and source buttons rest at
     * one, two and three times this.
     */
    private int translateX;
    private int screenHeight;
    /**
     * Display width and height of the image area in pixels; decoding asks for half of each.
     */
    private int mRealWidth;
    private int mRealHeight;
    private String mImagePath;
    private DataImageView mDataImageView;
    /**
     * Margin plus padding is taken off both sides of the editor width, so the image is 30dp
     * narrower than the editor.
     */
    private static final int IMAGE_MARGIN_LEFT_RIGHT = Utils.dip2px(12);
    private static final int IMAGE_PADDING_LEFT_RIGHT = Utils.dip2px(3);

    public ImageSpanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageSpanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageSpanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageSpanView(Context context) {
        super(context);
    }

    @Bind(R.id.note_image_description)
    EditText mImageDescription;

    @Bind(R.id.note_image_change)
    ImageView mImageChange;

    @Bind(R.id.note_image_source)
    ImageView mImageSource;

    @Bind(R.id.note_image_crop)
    ImageView mImageCrop;

    @Bind(R.id.note_image_del)
    ImageView mImageDel;

    @Bind(R.id.note_image_edit_description)
    TextView mImageEditDescription;

    @Bind(R.id.note_image_mask)
    View mImageMask;

    /**
     * Must run after size, path and net flag are set, as createImageSpan does. Gives the image
     * view a fixed height of mRealHeight so the block keeps its space before any bitmap arrives,
     * and sets margins of 12dp at the sides and 16dp on top.
     */
    private void init(LinearLayout parent) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_note_imageview, this, true);
        mDataImageView = (DataImageView) findViewById(R.id.note_image);
        screenHeight = WApplication.getScreenHeight();
        // Net images start with a placeholder and a download; local images only record the path
        // here and are decoded later by loadImage.
        if (isNetImage()) {
            mDataImageView.setImageResource(R.mipmap.writing_toolbar_photo_press);
            startImageDownload();
        } else {
            mDataImageView.setAbsolutePath(mImagePath);
        }

        mDataImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRealHeight));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(IMAGE_MARGIN_LEFT_RIGHT, IMAGE_MARGIN_LEFT_RIGHT + Utils.dip2px(4), IMAGE_MARGIN_LEFT_RIGHT, 0);
        this.setPadding(IMAGE_PADDING_LEFT_RIGHT, IMAGE_PADDING_LEFT_RIGHT, IMAGE_PADDING_LEFT_RIGHT, IMAGE_PADDING_LEFT_RIGHT);
        this.setBackgroundResource(R.drawable.imagespan_bg_selector);
        this.setLayoutParams(layoutParams);
        // Replaces the placeholder set above with a tinted one; reloadImage clears the background
        // once the file arrives.
        if (netImage) {
            mDataImageView.setImageResource(R.drawable.image_placeholder);
            mDataImageView.setBackgroundColor(Color.parseColor("#f4f4f5"));
        }
    }

    /**
     * Binds the annotated child views, so they are null before the first attach, which is why
     * setDescriptionByDraft may defer its write. Every control starts transparent, and crop,
     * change and source start shifted right so showEditMode can slide them in.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
        mImageEditDescription.setAlpha(0);
        mImageCrop.setAlpha(0);
        mImageDel.setAlpha(0);
        mImageChange.setAlpha(0);
        mImageSource.setAlpha(0);
        mImageMask.setAlpha(0);
        translateX = Utils.dip2px(60);
        mImageCrop.setTranslationX(translateX);
        mImageChange.setTranslationX(translateX * 2);
        mImageSource.setTranslationX(translateX * 3);


        mImageDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                fireChange();
                if (editable != null && editable.length() != 0) {
                    String s = editable.toString();
                    if (s.length() > 80) {
                        mImageDescription.setText(s.substring(0, 80).replace("\n", ""));
                    } else if (s.contains("\n")) {
                        int index = s.indexOf("\n");
                        editable.delete(index, index + 1);
                    } else if (Utils.getRealLength(editable.toString()) > 40) {
                        // The trim runs on a later UI pass, one char per pass, and each pass
                        // re-enters this watcher.
                        mImageDescription.post(new Runnable() {
                            @Override
                            public void run() {
                                editable.delete(editable.length() - 1, editable.length());
                            }
                        });
                    }
                }
            }
        });

        mImageDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean hit = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    hideEditMode();
                    hit = true;
                }
                return hit;
            }
        });
    }

    /**
     * Posts at most once until hasChange is cleared, and never while loadingFromDraft is set.
     */
    private void fireChange() {
        if (!hasChange && !loadingFromDraft) {
            hasChange = true;
            EventBus.getDefault().post(new Events.ContentChangeEvent());
        }
    }

    /**
     * Like the three handlers below, ignores clicks when the overlay is hidden or no listener is
     * set, and closes edit mode after notifying the listener.
     */
    @OnClick(R.id.note_image_del)
    public void removeSelf() {
        if (editMode && imageSpanListener != null) {
            imageSpanListener.onDelClick(this);
            hideEditMode();
        }
    }

    @OnClick(R.id.note_image_change)
    public void changeSelf() {
        if (editMode && imageSpanListener != null) {
            imageSpanListener.onChangeClick(this);
            hideEditMode();
        }
    }

    @OnClick(R.id.note_image_source)
    public void add2Source() {
        if (editMode && imageSpanListener != null) {
            imageSpanListener.onSourceClick(this);
            hideEditMode();
        }
    }

    @OnClick(R.id.note_image_crop)
    public void cropSelf() {
        if (editMode && imageSpanListener != null) {
            imageSpanListener.onCropClick(this);
            hideEditMode();
        }
    }

    /**
     * Makes the caption editable with the cursor at its end, opens the keyboard and turns the text
     * black; hideEditMode locks it again and greys it.
     */
    @OnClick(R.id.note_image_edit_description)
    public void showDescription() {
        if (editMode) {
            mImageDescription.setVisibility(VISIBLE);
            mImageDescription.setFocusableInTouchMode(true);
            mImageDescription.setFocusable(true);
            mImageDescription.setEnabled(true);
            mImageDescription.requestFocus();
            if (mImageDescription.getText().length() > 0) {
                mImageDescription.setSelection(mImageDescription.getText().length());
            }
            KeyBoardUtil.showSoftKeyboard(mImageDescription);
            mImageDescription.setTextColor(getResources().getColor(R.color.font_black));
        }
    }

    /**
     * 判断是否为网络图片
     */
    public boolean isNetImage() {
        return netImage;
    }

    public void setNetImage(boolean netImage) {
        this.netImage = netImage;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public void setNetImageUrl(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public void setRealHeight(int realHeight) {
        mRealHeight = realHeight;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setRealWidth(int realWidth) {
        mRealWidth = realWidth;
    }

    /**
     * 设置图片的描述
     */
    public void setDescriptionByDraft(final String description) {
        if (!StringUtil.isEmpty(description)) {
            loadingFromDraft = true;
            if (mImageDescription != null) {
                _setDescriptionByDraft(description);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mImageDescription != null) {
                            _setDescriptionByDraft(description);
                        }
                    }
                });
            }
            loadingFromDraft = false;
            hasChange = false;
        }
    }

    /**
     * Unlike showDescription, disables focus and input so the caption is only displayed.
     */
    private void _setDescriptionByDraft(String description) {
        mImageDescription.setVisibility(VISIBLE);
        mImageDescription.setText(description);
        mImageDescription.setFocusableInTouchMode(false);
        mImageDescription.setFocusable(false);
        mImageDescription.setEnabled(false);
    }

    /**
     * Returns null for an empty path or a local file whose bounds can't be read. Example: a 360px
     * editor at 1dp=1px leaves 330px, so an http URL gets height 330*9/16 = 185 and a local
     * 1200x800 image gets 800*330/1200 = 220.
     */
    public static ImageSpanView createImageSpan(String path, int editWidth, LinearLayout parent) {
        ImageSpanView imageSpan = null;
        editWidth -= (IMAGE_MARGIN_LEFT_RIGHT + IMAGE_PADDING_LEFT_RIGHT) * 2;
        if (StringUtil.isEmpty(path)) {
            return imageSpan;
        } else {
            imageSpan = new ImageSpanView(parent.getContext());

            // Any path starting with http is treated as remote.
            if (path.startsWith("http")) {
                // 网络图片
                imageSpan.setRealHeight(editWidth * 9 / 16);
                imageSpan.setNetImage(true);
                imageSpan.setNetImageUrl(path);
            } else {
                int realHeight = getImageRealHeight(path, editWidth);
                if (realHeight == 0) {
                    return null;
                }
                imageSpan.setRealHeight(realHeight);
                imageSpan.setImagePath(path);
            }
            imageSpan.setRealWidth(editWidth);
            imageSpan.init(parent);
        }
        return imageSpan;
    }

    /**
     * Rejects files BitmapUtil.checkBitmap refuses with a toast. Local images use editWidth minus
     * margins and padding, while net images ignore editWidth and take this view's current width,
     * so the download callback can pass 0.
     */
    public void reloadImage(String path, int editWidth) {
        if (BitmapUtil.checkBitmap(path)) {
            fireChange();
            int imageWidth;

            if (!isNetImage()) {
                imageWidth = editWidth - (IMAGE_MARGIN_LEFT_RIGHT + IMAGE_PADDING_LEFT_RIGHT) * 2;
            } else {
                editWidth = getWidth();
                imageWidth = editWidth;
            }
            int realHeight = getImageRealHeight(path, imageWidth);
            // Unreadable bounds leave the previous image and size in place.
            if (realHeight == 0) {
                return;
            }
            setRealHeight(realHeight);
            setRealWidth(imageWidth);
            setImagePath(path);
            mDataImageView.setBackgroundColor(Color.TRANSPARENT);
            mDataImageView.setAbsolutePath(mImagePath);
            mDataImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRealHeight));
            LogUtil.d("进行图片加载 " + shown);
            loadImage();
        } else {
            ToastUtil.showToastLong("图片不可用");
        }
    }

    /**
     * Reads only the header and scales height to keep the aspect ratio: 1200x800 at width 600
     * gives 800*600/1200 = 400, rounded down. Returns 0 when no width can be read, which callers
     * treat as failure.
     */
    private static int getImageRealHeight(String path, int realWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return 0;
        }
        return options.outHeight * realWidth / options.outWidth;
    }

    public String getImagePath() {
        return mImagePath;
    }

    /**
     * Detaches the bitmap from the view before recycling it, and clears shown so the visibility
     * check can load it again.
     */
    private void removeImage() {
        mDataImageView.setImageBitmap(null);
        if (mDataImageView.getBitmap() != null) {
            mDataImageView.getBitmap().recycle();
            mDataImageView.setBitmap(null);
        }
        shown = false;
    }

    /**
     * shown is set true before the task is queued, so the background check passes. If removeImage
     * runs first, the result is recycled in onPostExecute.
     */
    private void loadImage() {
        shown = true;
        new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                if (!shown) {
                    return null;
                }
                return BitmapUtil4Q.decodeBitmapFromPath(mImagePath, mRealWidth / 2, mRealHeight / 2);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (shown) {
                    mDataImageView.setImageBitmap(bitmap);
                    mDataImageView.setBitmap(bitmap);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(400);
                    alphaAnimation.setFillAfter(true);
                    mDataImageView.startAnimation(alphaAnimation);
                } else {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }.executeOnExecutor(WApplication.cSingleThread);
    }

    public void setImageSpanListener(OnImageSpanListener imageSpanListener) {
        this.imageSpanListener = imageSpanListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Re-arms fireChange so the next change posts a new ContentChangeEvent.
     */
    public void finishEdit() {
        hasChange = false;
    }

    /**
     * Locks and greys the caption, fades the overlay out over 400ms, slides the three right-hand
     * buttons back to their offsets, hides an empty caption, then posts HideEditModeEvent.
     */
    void hideEditMode() {
        if (editMode) {
            editMode = false;
            setSelected(false);
            mImageDescription.setFocusableInTouchMode(false);
            mImageDescription.setFocusable(false);
            mImageDescription.setEnabled(false);
            mImageDescription.setTextColor(Color.GRAY);
            int duration = 400;
            mImageMask.animate().alpha(0).setDuration(duration).start();
            mImageEditDescription.animate().alpha(0).setDuration(duration).start();
            mImageDel.animate().alpha(0).setDuration(duration).start();
            mImageCrop.animate().alpha(0).translationX(translateX).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();
            mImageChange.animate().alpha(0).translationX(translateX * 2).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();
            mImageSource.animate().alpha(0).translationX(translateX * 3).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();

            if (mImageDescription.getText().length() == 0) {
                mImageDescription.setVisibility(GONE);
            }
            EventBus.getDefault().post(new Events.HideEditModeEvent());
        }
    }

    /**
     * The caption stays locked here; only showDescription makes it editable.
     */
    void showEditMode() {
        if (!editMode) {
            editMode = true;
            setSelected(true);
            int duration = 400;
            mImageMask.animate().alpha(1).setDuration(duration).start();
            mImageEditDescription.animate().alpha(1).setDuration(duration).start();
            mImageDel.animate().alpha(1).setDuration(duration).start();
            mImageCrop.animate().alpha(1).translationX(0).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();
            mImageChange.animate().alpha(1).translationX(0).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();
            mImageSource.animate().alpha(1).translationX(0).setDuration(duration).setInterpolator(new OvershootInterpolator(2)).start();

        }
    }

    /**
     * Decodes the bitmap when any row of the image lies on screen and frees it when none does.
     * With screenHeight 1920 and height 400, a top of 2000 or -450 (bottom at -50) frees it, while
     * a top of -300 keeps it.
     */
    public void loadImageOrRemoveIfNeed() {
        int imgH = mRealHeight;
        int top;

        int[] windowLocation = new int[2];
        mDataImageView.getLocationOnScreen(windowLocation);
        top = windowLocation[1];
        boolean beyond = top >= screenHeight || top + imgH <= 0;
        
        if (!beyond) {
            if (!shown) {
                loadImage();
            }
        } else {
            if (shown) {
                removeImage();
            }
        }
    }

    /**
     * Glide saves the URL to a local file; its path reaches reloadImage through post, queued on
     * the UI thread.
     */
    private void startImageDownload() {
        Glide.with(getContext()).load(netImageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(final File resource, GlideAnimation glideAnimation) {
                LogUtil.d(resource.getPath());

                post(new Runnable() {
                    @Override
                    public void run() {
                        reloadImage(resource.getPath(), 0);
                    }
                });
            }
        });
    }

    /**
     * Path and URL are saved only when non-empty, so a downloaded net image keeps both. The
     * caption is saved even when empty.
     */
    public DraftBody toDraft() {
        DraftBody draftBody = new DraftBody();
        draftBody.setType(RicherType.img.getTag());
        if (!StringUtil.isEmpty(mImagePath)) {
            draftBody.setImage_path(mImagePath);
        }

        if (!StringUtil.isEmpty(netImageUrl)) {
            draftBody.setImageId(netImageUrl);
        }

        draftBody.setDescription(mImageDescription.getText().toString());
        draftBody.setImage_width(mRealWidth);
        draftBody.setImage_height(mRealHeight);
        draftBody.setSub_type(0);
        return draftBody;
    }
}
