package com.calvevia.editor.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Images picked for the cover grid (article type 1), shared by the editor screen and CoverView.
 * max is the number of grid cells already shown as images; the add cell sits at position max.
 */
public class Bimp {
    public static int max = 0;
    public static List<ImageItem> tempSelectBitmap = new ArrayList<>();

    public static void clear() {
        tempSelectBitmap.clear();
        max = 0;
    }
}
