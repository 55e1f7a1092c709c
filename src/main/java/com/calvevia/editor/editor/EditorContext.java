package com.calvevia.editor.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared editor state: the last focused text field and image span, a tag counter starting at 1,
 * image spans by key, and horizontal rules.
 */
public class EditorContext {
    RicherEditText lastFocusEdit;
    ImageSpanView lastFocusImageSpan;
    int viewTagIndex = 1;
    // 图片map
    Map<Object, ImageSpanView> imageSpanMap = new HashMap<>();
    // 水平线列表
    List<HrView> hrViews = new ArrayList<>();
}
