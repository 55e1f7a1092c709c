package com.calvevia.editor.editor;

/**
 * Callbacks for an image block's delete, change, crop and source buttons, each receiving that
 * block.
 */
public interface OnImageSpanListener {
    void onDelClick(ImageSpanView imageSpanView);

    void onChangeClick(ImageSpanView imageSpanView);

    void onCropClick(ImageSpanView imageSpanView);

    void onSourceClick(ImageSpanView imageSpanView);
}
