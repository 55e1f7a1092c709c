/*
 * Builds the seven fixed quick colours as type 0 items, which QuickColorStore.touch ignores, and
 * passes load and touch requests on to QuickColorStore.
 */
package com.calvevia.editor.colorspan;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class QuickColorAction {
  private static QuickColorAction instance = new QuickColorAction();

  private QuickColorAction() {
  }

  /**
   * Raw List return type: QuickColorStore keeps it untyped, and the adapters cast each entry to
   * ColorItem.
   */
  public List buildItems() {
    List<ColorItem> list = new ArrayList<ColorItem>();
    list.add(new ColorItem(Color.parseColor("#4d4d4d")));
    list.add(new ColorItem(Color.parseColor("#ff583d")));
    list.add(new ColorItem(Color.parseColor("#fdaa25")));
    list.add(new ColorItem(Color.parseColor("#44c67b")));
    list.add(new ColorItem(Color.parseColor("#14b2e0")));
    list.add(new ColorItem(Color.parseColor("#6779ff")));
    list.add(new ColorItem(Color.parseColor("#b065e2")));

    return list;
  }

  public static QuickColorAction getInstance() {
    return instance;
  }

  public void loadUserColorData() {
    QuickColorStore.getInstance().loadUserColorData();
  }

  public void touchColor(ColorItem colorItem) {
    QuickColorStore.getInstance().touch(colorItem);
  }
}
