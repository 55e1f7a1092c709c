/*
 * Keeps the fixed quick colours and a list of up to seven palette colours ordered by weight, where
 * a weight is the time of the last touch. loadUserColorData copies FullColorStore's list, sorts it
 * and takes the leading items with a non-zero weight. touch stamps an item with the current time,
 * rebuilds the list with that item first, then saves the palette. Both post ColorTouchEvent.
 */
package com.calvevia.editor.colorspan;

import com.calvevia.editor.editor.Events;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickColorStore {
    private static final int MAX_USER_COLOR = 7;
    private static QuickColorStore instance = new QuickColorStore();

    private List items;
    private List<ColorItem> topWeighColors = new ArrayList<ColorItem>();
    private List<ColorItem> allColors;

    private QuickColorStore() {
        items = QuickColorAction.getInstance().buildItems();
    }

    public static QuickColorStore getInstance() {
        return instance;
    }

    public List getItems() {
        return items;
    }

    public List<ColorItem> getTopWeighColors() {
        // pad with placeholder items up to MAX_USER_COLOR
        if (topWeighColors.size() != MAX_USER_COLOR) {
            int fillCount = MAX_USER_COLOR - topWeighColors.size();
            for (int i = 0; i < fillCount; i++) {
                topWeighColors.add(new ColorItem());
            }
        }
        return topWeighColors;
    }

    public void loadUserColorData() {
        // The copy keeps sorting from reordering the store's list, though the ColorItem objects
        // are still shared.
        allColors = new ArrayList<ColorItem>(FullColorStore.getInstance().getAllColorItem());
        topWeighColors.clear();

        Collections.sort(allColors);
        int addCount = allColors.size();
        addCount = addCount > MAX_USER_COLOR ? MAX_USER_COLOR : addCount;
        for (int i = 0; i < addCount; i++) {
            ColorItem item = allColors.get(i);
            // The list is sorted heaviest first. With weights either 0 or a touch time, the first
            // zero means no later item has been touched.
            if (item.getWeight() == 0L) {
                break;
            }
            topWeighColors.add(item);
        }
        EventBus.getDefault().post(new Events.ColorTouchEvent());
    }

    public void touch(ColorItem item) {
        // Quick colours (type 0) are never weighted. allColors is set only in loadUserColorData,
        // so touch relies on that having run first.
        if (item.getType() == 0) return;

        item.setWeight(System.currentTimeMillis());
        if (allColors.size() == 0) return;
        topWeighColors.clear();
        // The touched item goes in first. The identity check below keeps it from being added twice
        // when it is also the first sorted item.
        topWeighColors.add(item);
        Collections.sort(allColors);
        int addCount = allColors.size();
        addCount = addCount > MAX_USER_COLOR ? MAX_USER_COLOR : addCount;
        for (int i = 0; i < addCount; i++) {
            ColorItem temp = allColors.get(i);
            if (temp.getWeight() == 0L) {
                break;
            }
            if (temp != item) {
                topWeighColors.add(temp);
            }
        }
        // If the touched item is not one of allColors' objects, seven more items can follow it,
        // making eight; removing index 7 drops the lightest of them.
        if (topWeighColors.size() > MAX_USER_COLOR) {
            topWeighColors.remove(MAX_USER_COLOR);
        }
        EventBus.getDefault().post(new Events.ColorTouchEvent());

        FullColorAction.getInstance().save();
    }
}
