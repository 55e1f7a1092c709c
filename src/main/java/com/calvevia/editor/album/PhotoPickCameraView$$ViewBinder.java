/*
 * Looks up the required cameraPreview view, casts it into PhotoPickCameraView's mCameraPreview
 * field, and clears that field on unbind.
 */
package com.calvevia.editor.album;

import android.view.View;

import butterknife.ButterKnife;

import com.calvevia.R;

public class PhotoPickCameraView$$ViewBinder<T extends PhotoPickCameraView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cameraPreview, "field 'mCameraPreview'");
    target.mCameraPreview = finder.castView(view, R.id.cameraPreview, "field 'mCameraPreview'");
  }

  @Override public void unbind(T target) {
    target.mCameraPreview = null;
  }
}
