/*
 * Keeps the comp_main_focus_item layout in step with a DocModel. The heart TextView shows the
 * doc's follow_num, and the heartImg ImageView shows one of two like icons chosen by is_follow.
 * Callers get the binding through the static inflate or bind methods, then pass a doc to setDoc or
 * setVariable. Those calls and the two field listeners mark bits in mDirtyFlags under the object's
 * lock and request a rebind. executeBindings then takes and clears the bits, re-registers
 * listeners on the current doc's fields and writes only the affected views.
 */
package com.calvevia.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;

public class CompMainFocusItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by id fill slots 3 to 17 of the mapped array. Slots 0 to 2 (box, heartImg,
     * heart) are found through tags in the layout instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_table, 3);
        sViewsWithIds.put(R.id.focus_img, 4);
        sViewsWithIds.put(R.id.select_img, 5);
        sViewsWithIds.put(R.id.select, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.summary, 8);
        sViewsWithIds.put(R.id.isSelect, 9);
        sViewsWithIds.put(R.id.tag_label_box, 10);
        sViewsWithIds.put(R.id.tag_img, 11);
        sViewsWithIds.put(R.id.tag_label, 12);
        sViewsWithIds.put(R.id.head_box, 13);
        sViewsWithIds.put(R.id.head_img_box, 14);
        sViewsWithIds.put(R.id.mitan, 15);
        sViewsWithIds.put(R.id.head_img, 16);
        sViewsWithIds.put(R.id.nickname, 17);
    }
    // views
    public final android.widget.RelativeLayout box;
    /**
     * Of these view fields, only heart and heartImg receive values from executeBindings; focusImg,
     * headImg and the rest are left for callers to fill.
     */
    public final com.calvevia.component.MainDocFocusItemImageView focusImg;
    public final android.widget.RelativeLayout headBox;
    public final com.calvevia.component.UserHeadImageView headImg;
    public final android.widget.RelativeLayout headImgBox;
    public final android.widget.TextView heart;
    public final android.widget.ImageView heartImg;
    public final android.widget.TableLayout imgTable;
    public final android.widget.LinearLayout isSelect;
    public final android.widget.ImageView mitan;
    public final android.widget.TextView nickname;
    public final android.widget.TextView select;
    public final android.widget.ImageView selectImg;
    public final android.widget.TextView summary;
    public final android.widget.ImageView tagImg;
    public final android.widget.TextView tagLabel;
    public final android.widget.LinearLayout tagLabelBox;
    public final android.widget.TextView title;
    // variables
    private com.calvevia.model.DocModel mDoc;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CompMainFocusItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two listener slots are reserved: slot 0 watches follow_num and slot 1 watches is_follow.
        super(bindingComponent, root, 2);
        // 18 slots cover view indices 0 to 17 as cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.box = (android.widget.RelativeLayout) bindings[0];
        // The tag was only needed to find this view during mapping, so it is reset to null; heart
        // and heartImg get the same treatment.
        this.box.setTag(null);
        this.focusImg = (com.calvevia.component.MainDocFocusItemImageView) bindings[4];
        this.headBox = (android.widget.RelativeLayout) bindings[13];
        this.headImg = (com.calvevia.component.UserHeadImageView) bindings[16];
        this.headImgBox = (android.widget.RelativeLayout) bindings[14];
        this.heart = (android.widget.TextView) bindings[2];
        this.heart.setTag(null);
        this.heartImg = (android.widget.ImageView) bindings[1];
        this.heartImg.setTag(null);
        this.imgTable = (android.widget.TableLayout) bindings[3];
        this.isSelect = (android.widget.LinearLayout) bindings[9];
        this.mitan = (android.widget.ImageView) bindings[15];
        this.nickname = (android.widget.TextView) bindings[17];
        this.select = (android.widget.TextView) bindings[6];
        this.selectImg = (android.widget.ImageView) bindings[5];
        this.summary = (android.widget.TextView) bindings[8];
        this.tagImg = (android.widget.ImageView) bindings[11];
        this.tagLabel = (android.widget.TextView) bindings[12];
        this.tagLabelBox = (android.widget.LinearLayout) bindings[10];
        this.title = (android.widget.TextView) bindings[7];
        // Stores the binding on the root so it can be retrieved from that view later.
        setRootTag(root);
        // Forces an initial pass even though no doc has been set yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of both 0xd and 0xe, so this single bit makes executeBindings
                // recompute the text and the icon alike.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any change bit is still waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 1 and routes it to setDoc; any other id returns false with no
     * effect.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                setDoc((com.calvevia.model.DocModel) variable);
                return true;
        }
        return false;
    }

    public void setDoc(com.calvevia.model.DocModel Doc) {
        this.mDoc = Doc;
        synchronized(this) {
            // Marking bit 0x4 refreshes both bound views, since both view masks include it.
            mDirtyFlags |= 0x4L;
        }
        // Property id 1 is the doc variable; observers of this binding hear of the new doc before
        // the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.calvevia.model.DocModel getDoc() {
        return mDoc;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFollowNumDoc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeIsFollowDoc((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFollowNumDoc(android.databinding.ObservableField<java.lang.Integer> FollowNumDoc, int fieldId) {
        switch (fieldId) {
            // A whole-value change reports fieldId 0, which sets bit 0x1 and asks for a rebind;
            // other ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsFollowDoc(android.databinding.ObservableField<java.lang.Boolean> IsFollowDoc, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags and zeroing them in one locked step means a change that lands mid-pass
        // sets a new bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean IsFollowDocGet = null;
        android.graphics.drawable.Drawable isFollowDocIsFollowDocTruejavaLangObjectNullHeartImgBeandroidDrawableDrawableIsFollowDocTrueComDnmtRDrawableIcon_like_2HeartImgBeandroidDrawableDrawableComDnmtRDrawableIcon_like_1 = null;
        java.lang.String followNumDocGetHeartAndroidStringToStringFollowNumDocGet = null;
        com.calvevia.model.DocModel doc = mDoc;
        boolean isFollowDocIsFollowDocTrue = false;
        android.databinding.ObservableField<java.lang.Boolean> isFollowDoc = null;
        android.databinding.ObservableField<java.lang.Integer> followNumDoc1 = null;
        java.lang.Integer followNumDocGetHeartAndroidStringToStringFollowNumDocGetFollowNumDocGet = null;

        // With none of the four input bits set, nothing is read from the doc.
        if ((dirtyFlags & 0xfL) != 0) {

            // Entered for follow_num (0x1), doc (0x4) or invalidate (0x8). For example, flags 0x2
            // skip this block.
            if ((dirtyFlags & 0xdL) != 0) {

                if (doc != null) {
                    // read doc.follow_num
                    followNumDoc1 = doc.follow_num;
                }
                // Moves listener slot 0 to the current doc's follow_num; a null doc leaves the
                // slot with nothing to watch.
                updateRegistration(0, followNumDoc1);
                // A missing doc, field or value keeps the Integer null, which String.valueOf turns
                // into the text "null"; a count of 5 becomes "5".
                if (followNumDoc1 != null) {
                    // read doc.follow_num.get()
                    followNumDocGetHeartAndroidStringToStringFollowNumDocGetFollowNumDocGet = followNumDoc1.get();
                }


                // read String.valueOf(doc.follow_num.get())
                followNumDocGetHeartAndroidStringToStringFollowNumDocGet = java.lang.String.valueOf(followNumDocGetHeartAndroidStringToStringFollowNumDocGetFollowNumDocGet);
            }
            // Entered for is_follow (0x2), doc (0x4) or invalidate (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (doc != null) {
                        // read doc.is_follow
                        isFollowDoc = doc.is_follow;
                    }
                    // Moves listener slot 1 to the current doc's is_follow, so its later changes
                    // reach onChangeIsFollowDoc.
                    updateRegistration(1, isFollowDoc);
                    if (isFollowDoc != null) {
                        // read doc.is_follow.get()
                        IsFollowDocGet = isFollowDoc.get();
                    }


                    // Checking for null before unboxing keeps a null value from throwing and
                    // treats it as false.
                    isFollowDocIsFollowDocTrue = IsFollowDocGet != null && IsFollowDocGet;
                if ((dirtyFlags & 0xeL) != 0) {
                    if (isFollowDocIsFollowDocTrue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // Only a non-null is_follow value loads an icon: true gives icon_like_2 and false
                // gives icon_like_1. null leaves the drawable unset.
                if (IsFollowDocGet != null) {
                    // read is_follow ? @drawable/icon_like_2 : @drawable/icon_like_1
                    isFollowDocIsFollowDocTruejavaLangObjectNullHeartImgBeandroidDrawableDrawableIsFollowDocTrueComDnmtRDrawableIcon_like_2HeartImgBeandroidDrawableDrawableComDnmtRDrawableIcon_like_1 = ((isFollowDocIsFollowDocTrue) ? (getDrawableFromResource(heartImg, R.drawable.icon_like_2)) : (getDrawableFromResource(heartImg, R.drawable.icon_like_1)));
                }
            }
        }
        // The text is written only when the count's inputs changed, mirroring the 0xd test above.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.heart, followNumDocGetHeartAndroidStringToStringFollowNumDocGet);
        }
        // The icon is written only when is_follow's inputs changed; a null drawable clears
        // heartImg.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.heartImg, isFollowDocIsFollowDocTruejavaLangObjectNullHeartImgBeandroidDrawableDrawableIsFollowDocTrueComDnmtRDrawableIcon_like_2HeartImgBeandroidDrawableDrawableComDnmtRDrawableIcon_like_1);
        }
    }

    /**
     * Delegates with the default binding component.
     */
    public static CompMainFocusItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout under root and honours attachToRoot.
     */
    public static CompMainFocusItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        android.databinding.DataBindingComponent bindingComponent) {
        return (CompMainFocusItemBinding)DataBindingUtil.<CompMainFocusItemBinding>inflate(inflater, com.calvevia.R.layout.comp_main_focus_item, root, attachToRoot, bindingComponent);
    }
    public static CompMainFocusItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainFocusItemBinding inflate(LayoutInflater inflater,
        android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated detached and then passed to bind, which validates its root tag.
        return bind(inflater.inflate(com.calvevia.R.layout.comp_main_focus_item, null, false), bindingComponent);
    }
    public static CompMainFocusItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainFocusItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; otherwise a RuntimeException reports the tag
        // it found.
        if (!"layout/comp_main_focus_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompMainFocusItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): doc.follow_num
        flag 1 (0x2L): doc.is_follow
        flag 2 (0x4L): doc
        flag 3 (0x8L): null
        flag 4 (0x10L): @drawable/icon_like_1
        flag 5 (0x20L): @drawable/icon_like_2
    flag mapping end*/
}
