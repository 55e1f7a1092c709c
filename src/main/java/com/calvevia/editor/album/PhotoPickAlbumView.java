package com.calvevia.editor.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvevia.R;

/**
 * One photo cell of the picker grid. Its selected state (set by the grid adapter) is kept on the
 * check mark layered over the photo: the grid resets a cell's own selected state when it lays it out.
 */
public class PhotoPickAlbumView extends FrameLayout {
    private ImageView mImage;
    private ImageView mCheck;
    private String mPath;

    public PhotoPickAlbumView(Context context) {
        super(context);
    }

    public PhotoPickAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPickAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = (ImageView) findViewById(R.id.photo_pick_image);
        mCheck = (ImageView) findViewById(R.id.photo_pick_check);
    }

    @Override public void setSelected(boolean selected) {
        mCheck.setSelected(selected);
    }

    /**
     * Loads the photo unless this cell already shows it, so rebinding after a selection change
     * does not reload it.
     */
    public void bind(String path) {
        if (path.equals(mPath)) {
            return;
        }
        mPath = path;
        MyImageLoader.getInstance().loadByGlide(path, R.drawable.photo_pick_placeholder, mImage);
    }
}
