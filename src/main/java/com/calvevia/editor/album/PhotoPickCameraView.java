/*
 * A grid cell wrapping a camera preview. Once inflated, it binds the preview. A tap stops and
 * releases the camera, then posts a CameraPreviewClickEvent, which PhotoPickActivity answers by
 * launching the camera capture.
 */
package com.calvevia.editor.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calvevia.R;

import de.greenrobot.event.EventBus;

public class PhotoPickCameraView extends RelativeLayout {
    @Bind(R.id.cameraPreview) CameraPreview mCameraPreview;

    public PhotoPickCameraView(Context context) {
        super(context);
        init();
    }

    public PhotoPickCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoPickCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for onFinishInflate because the preview child exists only after inflation.
        ButterKnife.bind(this);
        mCameraPreview.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                mCameraPreview.stopAndReleaseCamera();
                EventBus.getDefault().post(new CameraPreviewClickEvent());
            }
        });
    }
}
