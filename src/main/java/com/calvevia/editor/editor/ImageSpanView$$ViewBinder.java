/*
 * Connects ImageSpanView's annotated fields to the views in its inflated layout and routes their
 * clicks. bind looks up seven required views by id from source, casts each to its field's type and
 * stores it on the target. Five of them also get a click listener that calls the matching target
 * method, while mImageDescription and mImageMask get none. The string passed with each lookup
 * names the field and method for the error ButterKnife raises when that view is missing. unbind
 * nulls all seven fields, leaving the target with no view references.
 */
package com.calvevia.editor.editor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvevia.R;

public class ImageSpanView$$ViewBinder<T extends ImageSpanView> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note_image_change, "field 'mImageChange' and method 'changeSelf'");
    target.mImageChange = finder.castView(view, R.id.note_image_change, "field 'mImageChange'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeSelf();
      }
    });
    view = finder.findRequiredView(source, R.id.note_image_crop, "field 'mImageCrop' and method 'cropSelf'");
    target.mImageCrop = finder.castView(view, R.id.note_image_crop, "field 'mImageCrop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cropSelf();
      }
    });
    view = finder.findRequiredView(source, R.id.note_image_del, "field 'mImageDel' and method 'removeSelf'");
    target.mImageDel = finder.castView(view, R.id.note_image_del, "field 'mImageDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeSelf();
      }
    });
    view = finder.findRequiredView(source, R.id.note_image_description, "field 'mImageDescription'");
    target.mImageDescription = finder.castView(view, R.id.note_image_description, "field 'mImageDescription'");
    view = finder.findRequiredView(source, R.id.note_image_edit_description, "field 'mImageEditDescription' and method 'showDescription'");
    target.mImageEditDescription = finder.castView(view, R.id.note_image_edit_description, "field 'mImageEditDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDescription();
      }
    });
    view = finder.findRequiredView(source, R.id.note_image_mask, "field 'mImageMask'");
    // The mask field is a plain View, so the found view is stored without a cast.
    target.mImageMask = view;
    view = finder.findRequiredView(source, R.id.note_image_source, "field 'mImageSource' and method 'add2Source'");
    target.mImageSource = finder.castView(view, R.id.note_image_source, "field 'mImageSource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add2Source();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mImageChange = null;
    target.mImageCrop = null;
    target.mImageDel = null;
    target.mImageDescription = null;
    target.mImageEditDescription = null;
    target.mImageMask = null;
    target.mImageSource = null;
  }
}
