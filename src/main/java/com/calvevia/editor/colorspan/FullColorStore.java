/*
 * Holds the current full-palette list. It starts with FullColorAction's presets and is replaced
 * whole by loadAllColor, which then posts FullColorLoadedEvent so listeners rebuild from it.
 */
package com.calvevia.editor.colorspan;

import com.calvevia.editor.editor.Events;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FullColorStore {
  private static FullColorStore instance = new FullColorStore();
  private List<ColorItem> allColorItem;

  private FullColorStore() {
    allColorItem = FullColorAction.getInstance().buildInItems();
  }

  /**
   * Returns the list held by the store. QuickColorStore copies it, but touch changes weights on
   * the items the two share.
   */
  public List<ColorItem> getAllColorItem() {
    return allColorItem;
  }

  public static FullColorStore getInstance() {
    return instance;
  }

  public void loadAllColor(List<ColorItem> colors) {
    allColorItem = colors;
    EventBus.getDefault().post(new Events.FullColorLoadedEvent());
  }
}
