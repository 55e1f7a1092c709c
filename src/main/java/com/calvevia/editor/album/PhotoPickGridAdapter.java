/*
 * A grid adapter that renders two kinds of square cells: a camera cell for the CAMERA_PATH marker
 * and a photo cell for any other path. newView inflates a layout per type, and bindView sizes each
 * cell. For photo cells, bindView also fills the cell and marks it selected when its path is in
 * the list given to setSelected.
 */
package com.calvevia.editor.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.view.WApplication;

import java.util.List;

public class PhotoPickGridAdapter extends BindableAdapter {

		public static final String CAMERA_PATH = "CAMERA_PATH";
		public static final int    TYPE_CAMERA    = 0;
		private static final int   TYPE_PHOTO     = 1;

		/**
		 * Must be set before any photo cell binds, since bindView reads it for every photo item.
		 */
		private List selected;

		public PhotoPickGridAdapter(Context context) {
				super(context);
		}

		@Override public void bindView(Object item, int position, View view) {
				bindView((String) item, position, view);
		}

		public void bindView(String item, int position, View view) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				// Three columns with four 4dp gaps: if dip2px(4) returned 12 on a 1080-pixel-wide
				// screen, each cell would be (1080 - 48) / 3 = 344 pixels square.
				params.width = (WApplication.getScreenWidth() - Utils.dip2px(4) * 4) / 3;
				params.height = params.width;
				if (getItemViewType(position) == TYPE_CAMERA) {
						return;
				} else {
						((PhotoPickAlbumView) view).bind((String) getItem(position));
						view.setSelected(selected.contains(item));
				}
		}

		@Override public int getItemViewType(int position) {
				// An item equal to the CAMERA_PATH marker string gets the camera layout.
				if (CAMERA_PATH.equals(getItem(position))) {
						return TYPE_CAMERA;
				}
				return TYPE_PHOTO;
		}

		@Override public int getViewTypeCount() {
				// Two types let camera and photo cells be recycled separately.
				return 2;
		}

		@Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
				if (getItemViewType(position) == TYPE_CAMERA) {
						return inflater.inflate(R.layout.item_photo_pick_camera, container, false);
				}
				return inflater.inflate(R.layout.item_photo_pick_album, container, false);
		}

		public void setSelected(List selectedList) {
				selected = selectedList;
		}
}
