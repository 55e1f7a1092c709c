/*
 * Connects PhotoPickActivity's view fields and click handlers to its inflated layout. bind lets
 * the base binder run first. For each id it then looks up the view in source and stores it in the
 * matching field: the typed widgets are cast, and the plain View fields take the view as is.
 * Several of these views also get a click listener that calls the matching activity method. unbind
 * clears the same fields after the base unbind, so the fields hold views only between bind and
 * unbind.
 */
package com.calvevia.editor.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvevia.R;
import com.calvevia.editor.base.BaseActivity$$ViewBinder;

public class PhotoPickActivity$$ViewBinder<T extends PhotoPickActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared by BaseActivity are filled before this
    // class's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.album_list, "field 'mAlbumList'");
    target.mAlbumList = finder.castView(view, R.id.album_list, "field 'mAlbumList'");
    view = finder.findRequiredView(source, R.id.album_list_container, "field 'mAlbumListContainer' and method 'hideAlbumDropdown'");
    target.mAlbumListContainer = finder.castView(view, R.id.album_list_container, "field 'mAlbumListContainer'");
    // DebouncingOnClickListener collapses rapid repeat taps into one call, so a double tap does
    // not run hideAlbumDropdown twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideAlbumDropdown();
      }
    });
    view = finder.findRequiredView(source, R.id.album_name, "field 'mAlbumName'");
    target.mAlbumName = finder.castView(view, R.id.album_name, "field 'mAlbumName'");
    view = finder.findRequiredView(source, R.id.album_folder, "field 'mAlbumTitleAlbum' and method 'showAlbumDropdown'");
    // Fields declared as plain View need no cast, so the found view is stored directly.
    target.mAlbumTitleAlbum = view;
    // Tapping the album title opens the dropdown that the container's own click listener above
    // closes again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAlbumDropdown();
      }
    });
    view = finder.findRequiredView(source, R.id.album_title, "field 'mAlbumTitleCover'");
    target.mAlbumTitleCover = view;
    view = finder.findRequiredView(source, R.id.act_pp_bottomview, "field 'mBottom'");
    target.mBottom = view;
    view = finder.findRequiredView(source, R.id.act_pp_album, "field 'mBottomAlbum' and method 'showAlbum'");
    target.mBottomAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAlbum();
      }
    });
    view = finder.findRequiredView(source, R.id.act_pp_camera, "field 'mBottomCamera' and method 'takePicture'");
    target.mBottomCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.act_pp_cover, "field 'mBottomCover' and method 'showCovers'");
    target.mBottomCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showCovers();
      }
    });
    view = finder.findRequiredView(source, R.id.act_pp_source, "field 'mBottomSource' and method 'showImageSource'");
    target.mBottomSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showImageSource();
      }
    });
    view = finder.findRequiredView(source, R.id.act_photo_finish, "field 'mComplete' and method 'onNextPress'");
    target.mComplete = finder.castView(view, R.id.act_photo_finish, "field 'mComplete'");
    // The finish button both fills mComplete, whose text selectedChange rewrites, and triggers
    // onNextPress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextPress();
      }
    });
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    // The base unbind runs first, mirroring bind, before this class clears its own fields.
    super.unbind(target);

    // Each field bound above is set back to null so the activity no longer holds its views after
    // unbind.
    target.mAlbumList = null;
    target.mAlbumListContainer = null;
    target.mAlbumName = null;
    target.mAlbumTitleAlbum = null;
    target.mAlbumTitleCover = null;
    target.mBottom = null;
    target.mBottomAlbum = null;
    target.mBottomCamera = null;
    target.mBottomCover = null;
    target.mBottomSource = null;
    target.mComplete = null;
    target.mGridView = null;
  }
}
