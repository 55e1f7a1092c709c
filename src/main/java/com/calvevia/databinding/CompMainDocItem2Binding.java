/*
 * Binds the two-image document item layout to a DocModel: the follow count is written as text into
 * heart, and heartImg shows one of two like icons depending on the follow flag. The constructor
 * places the layout's views into fields and marks the binding fully dirty. setDoc and changes to
 * doc.follow_num or doc.is_follow set bits in mDirtyFlags and request a rebind. executeBindings
 * snapshots and clears the bits, recomputes the parts those bits select, moves its listeners onto
 * the current doc's fields, and updates the two views. The static inflate and bind helpers create
 * instances, and bind first checks that the root view carries this layout's tag.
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

public class CompMainDocItem2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings slots 4 to 14. Slots 0 to 3 hold box, relative, heartImg and
     * heart, which have no id entry here and whose tags the constructor resets to null.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_box, 4);
        sViewsWithIds.put(R.id.img_table, 5);
        sViewsWithIds.put(R.id.image_1, 6);
        sViewsWithIds.put(R.id.image_2, 7);
        sViewsWithIds.put(R.id.summary_box, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.summary, 10);
        sViewsWithIds.put(R.id.isSelect, 11);
        sViewsWithIds.put(R.id.tag_label_box, 12);
        sViewsWithIds.put(R.id.tag_img, 13);
        sViewsWithIds.put(R.id.tag_label, 14);
    }
    // views
    public final RelativeLayout box;
    /**
     * heart and heartImg are the only views that executeBindings changes. The two image views,
     * summaryBox and the rest are fields for callers to use.
     */
    public final TextView heart;
    public final ImageView heartImg;
    public final MainDocItemImageView image1;
    public final MainDocItemImageView image2;
    public final RelativeLayout imgBox;
    public final TableLayout imgTable;
    public final LinearLayout isSelect;
    public final RelativeLayout relative;
    public final TextView summary;
    public final LinearLayout summaryBox;
    public final ImageView tagImg;
    public final TextView tagLabel;
    public final LinearLayout tagLabelBox;
    public final TextView title;
    // variables
    private DocModel mDoc;

    public CompMainDocItem2Binding(DataBindingComponent bindingComponent, View root) {
        // The 2 counts the observable fields that can be registered: local id 0 is doc.follow_num
        // and local id 1 is doc.is_follow.
        super(bindingComponent, root, 2);
        // This layout needs 15 slots, one more than the single-image item, because image_2 and
        // summary_box take slots 7 and 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.box = (RelativeLayout) bindings[0];
        this.box.setTag(null);
        this.heart = (TextView) bindings[3];
        this.heart.setTag(null);
        this.heartImg = (ImageView) bindings[2];
        this.heartImg.setTag(null);
        this.image1 = (MainDocItemImageView) bindings[6];
        this.image2 = (MainDocItemImageView) bindings[7];
        this.imgBox = (RelativeLayout) bindings[4];
        this.imgTable = (TableLayout) bindings[5];
        this.isSelect = (LinearLayout) bindings[11];
        this.relative = (RelativeLayout) bindings[1];
        this.relative.setTag(null);
        this.summary = (TextView) bindings[10];
        this.summaryBox = (LinearLayout) bindings[8];
        this.tagImg = (ImageView) bindings[13];
        this.tagLabel = (TextView) bindings[14];
        this.tagLabelBox = (LinearLayout) bindings[12];
        this.title = (TextView) bindings[9];
        // The binding is stored on the root before the first rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) alone makes every branch of executeBindings run, because 0xd, 0xe
                // and 0xf all contain 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only flags 0 to 3 ever reach this field; flags 4 and 5 live only in the local copy
            // inside executeBindings.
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
            // Variable id 1 is doc. Any other id is rejected with false.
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
            // Bit 0x4 is in both 0xd and 0xe, so a new doc refreshes the count text and the icon
            // together.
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
        // The local field ids here match the indices passed to updateRegistration: 0 is follow_num
        // and 1 is is_follow.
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
            // A value change on an ObservableField arrives with fieldId 0. Other ids return false
            // and mark nothing.
            case 0: {
                synchronized(this) {
                        // 0x1 falls inside 0xd only, so a new count leaves the icon alone.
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
                        // 0x2 falls inside 0xe only, so toggling the follow flag leaves the count
                        // text alone.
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
        // Taking and zeroing the flags in one locked block means a change during this pass leaves
        // its own bit set for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfFollowNumDoc = null;
        android.databinding.ObservableField<java.lang.Boolean> IsFollowDoc = null;
        android.databinding.ObservableField<java.lang.Integer> FollowNumDoc = null;
        java.lang.Boolean isFollowDocGet = null;
        java.lang.Integer followNumDocGet = null;
        com.calvevia.model.DocModel doc = mDoc;
        android.graphics.drawable.Drawable heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1 = null;

        // 0xf covers flags 0 to 3. When it is clear, neither view is touched.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (doc != null) {
                    // read doc.follow_num
                    FollowNumDoc = doc.follow_num;
                }
                // The listener is re-registered on each pass so it tracks the field of whatever
                // doc is current. Passing null when doc is null removes the previous listener.
                updateRegistration(0, FollowNumDoc);

                // If doc or follow_num is null, followNumDocGet stays null and
                // String.valueOf(Object) yields the text null.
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
                    // Both null and false choose the false branch.
                    if (isFollowDocGet != null && isFollowDocGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // A null flag leaves the drawable null, so heartImg is cleared. A true flag loads
                // icon_like_2, and a false flag loads icon_like_1.
                if (isFollowDocGet != null) {
                    // read doc.is_follow.get() ? @drawable/icon_like_2 : @drawable/icon_like_1
                    heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1 = ((isFollowDocGet) ? (getDrawableFromResource(heartImg, R.drawable.icon_like_2)) : (getDrawableFromResource(heartImg, R.drawable.icon_like_1)));
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs when flag 0, 2 or 3 is set, for example 0x1 & 0xd = 0x1 after the count
            // changes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.heart, stringValueOfFollowNumDoc);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Runs when flag 1, 2 or 3 is set, for example 0x4 & 0xe = 0x4 after setDoc.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.heartImg, heartImgIsFollowDocBooleanHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanDrawableHeartImgIsFollowDocBooleanR_drawable_icon_like_2HeartImgIsFollowDocBooleanR_drawable_icon_like_1);
        }
    }

    /**
     * The shorter overloads pass along DataBindingUtil's default component.
     */
    public static CompMainDocItem2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates comp_main_doc_item_2, optionally attaching it to root, and
        // returns the binding it builds.
        return (CompMainDocItem2Binding) DataBindingUtil.inflate(inflater, R.layout.comp_main_doc_item_2, root, attachToRoot, bindingComponent);
    }
    public static CompMainDocItem2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem2Binding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and handed to bind, which still applies the tag
        // check.
        return bind(inflater.inflate(R.layout.comp_main_doc_item_2, null, false), bindingComponent);
    }
    public static CompMainDocItem2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CompMainDocItem2Binding bind(View view, DataBindingComponent bindingComponent) {
        // A root inflated from any other layout, such as comp_main_doc_item_1, fails this check,
        // and a RuntimeException reports the tag it carried.
        if (!"layout/comp_main_doc_item_2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompMainDocItem2Binding(bindingComponent, view);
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
