/*
 * Binds one document item layout to a DocModel: it shows the document's follow count as text in
 * heart and chooses one of two like icons for heartImg from the document's follow flag. The
 * constructor fills the view fields from the layout and then marks everything dirty. setDoc and
 * the observable-field callbacks set bits in mDirtyFlags and ask for a rebind. executeBindings
 * takes and clears those bits under the object lock, recomputes only the branches whose bits are
 * set, re-registers listeners on doc.follow_num and doc.is_follow, and writes the results into the
 * two views. The static inflate and bind helpers create instances, and bind checks the root view's
 * tag first.
 */
package com.calvevia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.component.MainDocItemImageView;
import com.calvevia.model.DocModel;

public class CompMainDocItem1Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 3 have no id entry, and
     * those four views (box, relative, heartImg, heart) are the ones whose tags the constructor
     * clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_box, 4);
        sViewsWithIds.put(R.id.img_table, 5);
        sViewsWithIds.put(R.id.image_1, 6);
        sViewsWithIds.put(R.id.title_box, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.summary, 9);
        sViewsWithIds.put(R.id.isSelect, 10);
        sViewsWithIds.put(R.id.tag_label_box, 11);
        sViewsWithIds.put(R.id.tag_img, 12);
        sViewsWithIds.put(R.id.tag_label, 13);
    }
    // views
    public final RelativeLayout box;
    /**
     * heart and heartImg are the only views that executeBindings writes to. The remaining views
     * are exposed for callers to use directly.
     */
    public final TextView heart;
    public final ImageView heartImg;
    public final MainDocItemImageView image1;
    public final RelativeLayout imgBox;
    public final TableLayout imgTable;
    public final LinearLayout isSelect;
    public final RelativeLayout relative;
    public final TextView summary;
    public final ImageView tagImg;
    public final TextView tagLabel;
    public final LinearLayout tagLabelBox;
    public final TextView title;
    public final RelativeLayout titleBox;
    // variables
    private DocModel mDoc;

    public CompMainDocItem1Binding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable fields this binding can listen to: local id 0 for
        // doc.follow_num and local id 1 for doc.is_follow, matching onFieldChange.
        super(bindingComponent, root, 2);
        // The array needs 14 slots because the highest slot used is 13 (tag_label).
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.box = (RelativeLayout) bindings[0];
        this.box.setTag(null);
        this.heart = (TextView) bindings[3];
        this.heart.setTag(null);
        this.heartImg = (ImageView) bindings[2];
        this.heartImg.setTag(null);
        this.image1 = (MainDocItemImageView) bindings[6];
        this.imgBox = (RelativeLayout) bindings[4];
        this.imgTable = (TableLayout) bindings[5];
        this.isSelect = (LinearLayout) bindings[10];
        this.relative = (RelativeLayout) bindings[1];
        this.relative.setTag(null);
        this.summary = (TextView) bindings[9];
        this.tagImg = (ImageView) bindings[12];
        this.tagLabel = (TextView) bindings[13];
        this.tagLabelBox = (LinearLayout) bindings[11];
        this.title = (TextView) bindings[8];
        this.titleBox = (RelativeLayout) bindings[7];
        // The root is tagged with this binding before invalidateAll, so the first scheduled bind
        // finds its owner.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 3 (0x8) is set, but every mask in executeBindings includes it: 0x8 &
                // 0xd and 0x8 & 0xe are both nonzero. A full invalidation therefore refreshes both
                // the text and the icon.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Flags 4 and 5 are only ever set on the local copy in executeBindings, so any bit
            // here comes from flags 0 to 3.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is doc. Any other id leaves the binding unchanged and returns false so
            // the caller knows it was not accepted.
            case 1 :
                setDoc((DocModel) variable);
                return true;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDoc(DocModel Doc) {
        this.mDoc = Doc;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new doc recomputes the follow text and the icon.
            // Unlike invalidateAll, it also calls notifyPropertyChanged(1) before the rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public DocModel getDoc() {
        return mDoc;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the first argument of updateRegistration in executeBindings: 0 for
        // follow_num and 1 for is_follow.
        switch (localFieldId) {
            case 0 :
                return onChangeFollowNumDoc((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeIsFollowDoc((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFollowNumDoc(ObservableField<Integer> FollowNumDoc, int fieldId) {
        switch (fieldId) {
            // ObservableField reports a value change with fieldId 0. Any other id is ignored, and
            // false is returned.
            case 0: {
                synchronized(this) {
                        // 0x1 is inside 0xd but not 0xe, so a count change redoes only the heart
                        // text.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeIsFollowDoc(ObservableField<Boolean> IsFollowDoc, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x2 is inside 0xe but not 0xd, so a follow-flag change redoes only the
                        // icon.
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
        // The flags are copied and cleared as one locked step. A change that arrives while the
        // views are being updated sets fresh bits and causes another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.Integer> FollowNumDoc = null;
        java.lang.String stringValueOfFollowNumDoc = null;
        com.calvevia.model.DocModel doc = mDoc;
        android.graphics.drawable.Drawable heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1 = null;
        java.lang.Boolean isFollowDocGet = null;
        android.databinding.ObservableField<java.lang.Boolean> IsFollowDoc = null;
        java.lang.Integer followNumDocGet = null;

        // 0xf covers flags 0 to 3. When none of them are set, both views are left as they are.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (doc != null) {
                    // read doc.follow_num
                    FollowNumDoc = doc.follow_num;
                }
                // Registration is redone on every pass so the listener follows the current doc's
                // field after setDoc. Passing null when doc is null drops the old listener.
                updateRegistration(0, FollowNumDoc);

                // If doc or its count is null, followNumDocGet stays null, and
                // String.valueOf(Object) turns it into the text null for heart.
                if (FollowNumDoc != null) {
                    // read doc.follow_num.get()
                    followNumDocGet = FollowNumDoc.get();
                }

                // read String.valueOf(doc.follow_num.get())
                stringValueOfFollowNumDoc = java.lang.String.valueOf(followNumDocGet);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (doc != null) {
                    // read doc.is_follow
                    IsFollowDoc = doc.is_follow;
                }
                updateRegistration(1, IsFollowDoc);

                if (IsFollowDoc != null) {
                    // read doc.is_follow.get()
                    isFollowDocGet = IsFollowDoc.get();
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    // A null is_follow value takes the false branch here.
                    if (isFollowDocGet != null && isFollowDocGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // If the flag is null, the drawable stays null and heartImg is given no image. If
                // the flag is true, icon_like_2 is used; if it is false, icon_like_1 is used.
                if (isFollowDocGet != null) {
                    // read doc.is_follow.get() ? @drawable/icon_like_2 : @drawable/icon_like_1
                    heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1 = ((isFollowDocGet) ? (getDrawableFromResource(heartImg, R.drawable.icon_like_2)) : (getDrawableFromResource(heartImg, R.drawable.icon_like_1)));
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // This runs for flags 0, 2 or 3, for example 0x4 & 0xd = 0x4 after setDoc.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.heart, stringValueOfFollowNumDoc);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // This runs for flags 1, 2 or 3, for example 0x2 & 0xe = 0x2 after is_follow changes.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.heartImg, heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1);
        }
    }

    /**
     * This overload and the other short ones fill in DataBindingUtil's default component.
     */
    public static CompMainDocItem1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates comp_main_doc_item_1, optionally attaches it to root, and
        // returns the binding it creates for the layout.
        return (CompMainDocItem1Binding) DataBindingUtil.inflate(inflater, R.layout.comp_main_doc_item_1, root, attachToRoot, bindingComponent);
    }
    public static CompMainDocItem1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem1Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then passed through bind, so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.comp_main_doc_item_1, null, false), bindingComponent);
    }
    public static CompMainDocItem1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem1Binding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. For example, a view inflated from
        // comp_main_doc_item_2 fails here with a RuntimeException naming the tag it had.
        if (!"layout/comp_main_doc_item_1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompMainDocItem1Binding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): doc.follow_num
        flag 1 (0x2L): doc.is_follow
        flag 2 (0x4L): doc
        flag 3 (0x8L): null
        flag 4 (0x10L): doc.is_follow.get() false
        flag 5 (0x20L): doc.is_follow.get() true
    flag mapping end*/
}
