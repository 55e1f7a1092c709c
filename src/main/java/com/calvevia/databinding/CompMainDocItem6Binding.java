/*
 * Binds a DocModel to the comp_main_doc_item_6 row layout, keeping a counter text and a heart icon
 * in step with the doc's follow_num and is_follow observable fields. The static inflate and bind
 * methods build the binding from the layout or from an already inflated view. The constructor
 * collects the views into public fields and schedules a first full pass. setDoc and changes to the
 * two observed fields set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed.
 */
package com.calvevia.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;

public class CompMainDocItem6Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 4 to 18 come from
     * this table, while slots 0 to 3 are found through tags the layout puts on the bound views. No
     * included layouts are declared, so sIncludes stays null.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_box, 4);
        sViewsWithIds.put(R.id.img_table, 5);
        sViewsWithIds.put(R.id.image_1, 6);
        sViewsWithIds.put(R.id.image_2, 7);
        sViewsWithIds.put(R.id.image_3, 8);
        sViewsWithIds.put(R.id.image_4, 9);
        sViewsWithIds.put(R.id.image_5, 10);
        sViewsWithIds.put(R.id.image_6, 11);
        sViewsWithIds.put(R.id.summary_box, 12);
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.summary, 14);
        sViewsWithIds.put(R.id.isSelect, 15);
        sViewsWithIds.put(R.id.tag_label_box, 16);
        sViewsWithIds.put(R.id.tag_img, 17);
        sViewsWithIds.put(R.id.tag_label, 18);
    }
    // views
    public final android.widget.RelativeLayout box;
    /**
     * heart and heartImg are the only views whose content executeBindings sets; the other view
     * fields are exposed for callers to use directly.
     */
    public final android.widget.TextView heart;
    public final android.widget.ImageView heartImg;
    public final com.calvevia.component.MainDocItemImageView image1;
    public final com.calvevia.component.MainDocItemImageView image2;
    public final com.calvevia.component.MainDocItemImageView image3;
    public final com.calvevia.component.MainDocItemImageView image4;
    public final com.calvevia.component.MainDocItemImageView image5;
    public final com.calvevia.component.MainDocItemImageView image6;
    public final android.widget.RelativeLayout imgBox;
    public final android.widget.TableLayout imgTable;
    public final android.widget.LinearLayout isSelect;
    public final android.widget.RelativeLayout relative;
    public final android.widget.TextView summary;
    public final android.widget.LinearLayout summaryBox;
    public final android.widget.ImageView tagImg;
    public final android.widget.TextView tagLabel;
    public final android.widget.LinearLayout tagLabelBox;
    public final android.widget.TextView title;
    // variables
    private com.calvevia.model.DocModel mDoc;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CompMainDocItem6Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable listener slots: 0 for follow_num and 1 for is_follow,
        // matching the localFieldId cases in onFieldChange.
        super(bindingComponent, root, 2);
        // 19 is the slot count, one for each view index from 0 to 18 used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.box = (android.widget.RelativeLayout) bindings[0];
        // The tag only served to locate this view, so it is cleared once found; the same is done
        // for relative, heartImg and heart.
        this.box.setTag(null);
        this.heart = (android.widget.TextView) bindings[3];
        this.heart.setTag(null);
        this.heartImg = (android.widget.ImageView) bindings[2];
        this.heartImg.setTag(null);
        this.image1 = (com.calvevia.component.MainDocItemImageView) bindings[6];
        this.image2 = (com.calvevia.component.MainDocItemImageView) bindings[7];
        this.image3 = (com.calvevia.component.MainDocItemImageView) bindings[8];
        this.image4 = (com.calvevia.component.MainDocItemImageView) bindings[9];
        this.image5 = (com.calvevia.component.MainDocItemImageView) bindings[10];
        this.image6 = (com.calvevia.component.MainDocItemImageView) bindings[11];
        this.imgBox = (android.widget.RelativeLayout) bindings[4];
        this.imgTable = (android.widget.TableLayout) bindings[5];
        this.isSelect = (android.widget.LinearLayout) bindings[15];
        this.relative = (android.widget.RelativeLayout) bindings[1];
        this.relative.setTag(null);
        this.summary = (android.widget.TextView) bindings[14];
        this.summaryBox = (android.widget.LinearLayout) bindings[12];
        this.tagImg = (android.widget.ImageView) bindings[17];
        this.tagLabel = (android.widget.TextView) bindings[18];
        this.tagLabelBox = (android.widget.LinearLayout) bindings[16];
        this.title = (android.widget.TextView) bindings[13];
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Queues the first pass so the views reflect mDoc, still null at this point, before any
        // variable is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 alone is enough because both masks tested in
                // executeBindings, 0xd and 0xe, include it, so every bound view is recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one added after a pass has started.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 1, the doc variable, is handled; any other id returns false and leaves this binding
     * unchanged.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                // A value that is not a DocModel fails this cast with a ClassCastException.
                setDoc((com.calvevia.model.DocModel) variable);
                return true;
        }
        return false;
    }

    public void setDoc(com.calvevia.model.DocModel Doc) {
        this.mDoc = Doc;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so a new doc refreshes the count text and the heart
            // icon together.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners of this binding's property id 1 that the doc changed, before the rebind
        // is queued.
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
            // Only fieldId 0, reported when the whole field value is replaced, marks the binding
            // dirty; any other id returns false.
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
        // Snapshots and clears the flags under the lock. A change that arrives while this pass
        // runs sets a fresh bit, and the next pass picks it up instead of losing it.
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

        // 0xf covers bits 0x1 through 0x8, which is every input; with none of them set, all
        // computation is skipped.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is follow_num (0x1), doc (0x4) and invalidate (0x8). For example, a change to
            // is_follow alone (0x2) leaves the count text untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                if (doc != null) {
                    // read doc.follow_num
                    followNumDoc1 = doc.follow_num;
                }
                // Points listener slot 0 at the current doc's follow_num, so after setDoc the
                // previous doc's field no longer drives this binding.
                updateRegistration(0, followNumDoc1);
                // If doc, follow_num or its value is null, the Integer stays null and
                // String.valueOf takes it as an Object, yielding the text "null"; a count of 12
                // yields "12".
                if (followNumDoc1 != null) {
                    // read doc.follow_num.get()
                    followNumDocGetHeartAndroidStringToStringFollowNumDocGetFollowNumDocGet = followNumDoc1.get();
                }


                // read String.valueOf(doc.follow_num.get())
                followNumDocGetHeartAndroidStringToStringFollowNumDocGet = java.lang.String.valueOf(followNumDocGetHeartAndroidStringToStringFollowNumDocGetFollowNumDocGet);
            }
            // 0xe is is_follow (0x2), doc (0x4) and invalidate (0x8), so the icon is recomputed
            // only for those causes.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (doc != null) {
                        // read doc.is_follow
                        isFollowDoc = doc.is_follow;
                    }
                    // Does for is_follow what slot 0 does for follow_num, so later set calls on
                    // the new doc's field reach onChangeIsFollowDoc.
                    updateRegistration(1, isFollowDoc);
                    if (isFollowDoc != null) {
                        // read doc.is_follow.get()
                        IsFollowDocGet = isFollowDoc.get();
                    }


                    // A null Boolean counts as false here, and the null check comes first so the
                    // value is never unboxed when null.
                    isFollowDocIsFollowDocTrue = IsFollowDocGet != null && IsFollowDocGet;
                if ((dirtyFlags & 0xeL) != 0) {
                    if (isFollowDocIsFollowDocTrue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // With a null is_follow value no drawable is loaded and the variable stays null.
                // true picks icon_like_2 and false picks icon_like_1, each loaded through
                // heartImg.
                if (IsFollowDocGet != null) {
                    // read is_follow ? @drawable/icon_like_2 : @drawable/icon_like_1
                    isFollowDocIsFollowDocTruejavaLangObjectNullHeartImgBeandroidDrawableDrawableIsFollowDocTrueComDnmtRDrawableIcon_like_2HeartImgBeandroidDrawableDrawableComDnmtRDrawableIcon_like_1 = ((isFollowDocIsFollowDocTrue) ? (getDrawableFromResource(heartImg, R.drawable.icon_like_2)) : (getDrawableFromResource(heartImg, R.drawable.icon_like_1)));
                }
            }
        }
        // View writes use the same masks as the reads. For example, a follow_num-only change
        // (flags 0x1) sets the text but never touches heartImg.
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.heart, followNumDocGetHeartAndroidStringToStringFollowNumDocGet);
        }
        // When is_follow's value is null, null is passed here and heartImg is left with no image.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.heartImg, isFollowDocIsFollowDocTruejavaLangObjectNullHeartImgBeandroidDrawableDrawableIsFollowDocTrueComDnmtRDrawableIcon_like_2HeartImgBeandroidDrawableDrawableComDnmtRDrawableIcon_like_1);
        }
    }

    /**
     * Uses the default binding component; the overloads differ only in whether a parent, an attach
     * flag or a component is supplied.
     */
    public static CompMainDocItem6Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem6Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, honouring attachToRoot, and returns the
        // binding for it.
        return (CompMainDocItem6Binding)DataBindingUtil.<CompMainDocItem6Binding>inflate(inflater, com.calvevia.R.layout.comp_main_doc_item_6, root, attachToRoot, bindingComponent);
    }
    public static CompMainDocItem6Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem6Binding inflate(LayoutInflater inflater,
        android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view stays detached, and then goes through bind, which
        // checks the root tag.
        return bind(inflater.inflate(com.calvevia.R.layout.comp_main_doc_item_6, null, false), bindingComponent);
    }
    public static CompMainDocItem6Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem6Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted. Any other view, including one
        // from a different layout, raises a RuntimeException that shows the tag found.
        if (!"layout/comp_main_doc_item_6_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompMainDocItem6Binding(bindingComponent, view);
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
