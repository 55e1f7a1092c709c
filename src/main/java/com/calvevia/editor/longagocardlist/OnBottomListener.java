/*
 * Callback for when a scrolled list reaches its last item.
 */
package com.calvevia.editor.longagocardlist;

public interface OnBottomListener {
    void onBottom();
}
