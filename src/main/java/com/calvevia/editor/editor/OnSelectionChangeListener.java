package com.calvevia.editor.editor;

/**
 * Reports a RicherEditText's new selection start and end offsets.
 */
public interface OnSelectionChangeListener {
    void onSelectionChange(RicherEditText richerEditText, int selStart, int selEnd);
}
