/*
 * Single operation that performs a draft's upload; the dispatchers call it.
 */
package com.calvevia.editor.upload;

public interface IDraftDeliver {
    void upload();
}
