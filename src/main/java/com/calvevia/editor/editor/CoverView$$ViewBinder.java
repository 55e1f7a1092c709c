/*
 * Connects CoverView's view fields to the views in its inflated layout and wires two listeners. A
 * click on the summary calls editSummary, and an item click on the image grid calls
 * insertImageList with the grid's arguments. bind can only run after the layout is inflated,
 * because findRequiredView fails when an id is absent. unbind clears the same nine fields that
 * bind sets.
 */
package com.calvevia.editor.editor;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvevia.R;

public class CoverView$$ViewBinder<T extends com.calvevia.editor.editor.CoverView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string shows up only in the error raised when the id is missing or the view
    // has the wrong type. castView casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.cover_add, "field 'mCoverAdd'");
    target.mCoverAdd = finder.castView(view, R.id.cover_add, "field 'mCoverAdd'");
    view = finder.findRequiredView(source, R.id.cover_image, "field 'mCoverImage'");
    target.mCoverImage = finder.castView(view, R.id.cover_image, "field 'mCoverImage'");
    view = finder.findRequiredView(source, R.id.cover_tip, "field 'mCoverTip'");
    target.mCoverTip = finder.castView(view, R.id.cover_tip, "field 'mCoverTip'");
    view = finder.findRequiredView(source, R.id.cover_summary, "field 'mSummary' and method 'editSummary'");
    target.mSummary = finder.castView(view, R.id.cover_summary, "field 'mSummary'");
    // The debouncing listener drops a click that follows too closely on the previous one, so a
    // rapid double tap posts one summary edit event rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editSummary();
      }
    });
    view = finder.findRequiredView(source, R.id.cover_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.cover_title, "field 'mTitle'");
    // The view is cast to AdapterView so it can take an item listener. All four arguments are
    // passed through unchanged; position is the index of the tapped cell.
    view = finder.findRequiredView(source, R.id.gv_upload_image_list, "field 'mUploadImageView' and method 'insertImageList'");
    target.mUploadImageView = finder.castView(view, R.id.gv_upload_image_list, "field 'mUploadImageView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.insertImageList(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_cover, "field 'mAddCover'");
    target.mAddCover = finder.castView(view, R.id.tv_add_cover, "field 'mAddCover'");
    view = finder.findRequiredView(source, R.id.fl_span, "field 'flSpan'");
    target.flSpan = finder.castView(view, R.id.fl_span, "field 'flSpan'");
    view = finder.findRequiredView(source, R.id.tv_label_text, "field 'tvLabelText'");
    target.tvLabelText = finder.castView(view, R.id.tv_label_text, "field 'tvLabelText'");
  }

  /**
   * Nulls every field bound above so the target no longer holds the views. The listeners set in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mCoverAdd = null;
    target.mCoverImage = null;
    target.mCoverTip = null;
    target.mSummary = null;
    target.mTitle = null;
    target.mUploadImageView = null;
    target.mAddCover = null;
    target.flSpan = null;
    target.tvLabelText = null;
  }
}
