/*
 * Supplies and stores the full palette held by FullColorStore. buildInItems makes 45 preset items,
 * type 1 with weight 0, in five blocks of nine. loadAllColor reads the "color_data" setting. It
 * gives the store the presets when nothing is saved, or otherwise the list parsed from JSON, which
 * carries each item's weight and last-select time. save writes the store's current list back under
 * the same key as JSON, on WApplication.cThreadPool, so the next loadAllColor gets the touched
 * weights back.
 */
package com.calvevia.editor.colorspan;

import android.graphics.Color;

import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.JsonUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.view.WApplication;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FullColorAction {
    private static FullColorAction instance = new FullColorAction();

    private FullColorAction() {
    }

    /**
     * Each call builds a new list of new items, so FullColorStore's first list and any later
     * fallback list share no objects.
     */
    public List<ColorItem> buildInItems() {
        List<ColorItem> list = new ArrayList<ColorItem>();


        list.add(new ColorItem(Color.parseColor("#333333"), 1));
        list.add(new ColorItem(Color.parseColor("#258f36"), 1));
        list.add(new ColorItem(Color.parseColor("#019b79"), 1));
        list.add(new ColorItem(Color.parseColor("#0072c9"), 1));
        list.add(new ColorItem(Color.parseColor("#153197"), 1));
        list.add(new ColorItem(Color.parseColor("#6f1495"), 1));
        list.add(new ColorItem(Color.parseColor("#a2110d"), 1));
        list.add(new ColorItem(Color.parseColor("#c95500"), 1));
        list.add(new ColorItem(Color.parseColor("#e4a701"), 1));


        list.add(new ColorItem(Color.parseColor("#4d4d4d"), 1));
        list.add(new ColorItem(Color.parseColor("#29aa3e"), 1));
        list.add(new ColorItem(Color.parseColor("#00b88f"), 1));
        list.add(new ColorItem(Color.parseColor("#0090ff"), 1));
        list.add(new ColorItem(Color.parseColor("#2549cf"), 1));
        list.add(new ColorItem(Color.parseColor("#8c27b7"), 1));
        list.add(new ColorItem(Color.parseColor("#e1221e"), 1));
        list.add(new ColorItem(Color.parseColor("#ff6c00"), 1));
        list.add(new ColorItem(Color.parseColor("#f1c411"), 1));

        list.add(new ColorItem(Color.parseColor("#808080"), 1));
        list.add(new ColorItem(Color.parseColor("#3bc451"), 1));
        list.add(new ColorItem(Color.parseColor("#24cea9"), 1));
        list.add(new ColorItem(Color.parseColor("#2ea4ff"), 1));
        list.add(new ColorItem(Color.parseColor("#3373f9"), 1));
        list.add(new ColorItem(Color.parseColor("#ac4bd5"), 1));
        list.add(new ColorItem(Color.parseColor("#f24a47"), 1));
        list.add(new ColorItem(Color.parseColor("#ff8c38"), 1));
        list.add(new ColorItem(Color.parseColor("#ffd943"), 1));

        list.add(new ColorItem(Color.parseColor("#a6a6a6"), 1));
        list.add(new ColorItem(Color.parseColor("#6ed47e"), 1));
        list.add(new ColorItem(Color.parseColor("#6bdec5"), 1));
        list.add(new ColorItem(Color.parseColor("#5bb8ff"), 1));
        list.add(new ColorItem(Color.parseColor("#6395fb"), 1));
        list.add(new ColorItem(Color.parseColor("#bd6cdf"), 1));
        list.add(new ColorItem(Color.parseColor("#ff6562"), 1));
        list.add(new ColorItem(Color.parseColor("#ffa15d"), 1));
        list.add(new ColorItem(Color.parseColor("#ffe272"), 1));

        list.add(new ColorItem(Color.parseColor("#cdcdcd"), 1));
        list.add(new ColorItem(Color.parseColor("#97e7a4"), 1));
        list.add(new ColorItem(Color.parseColor("#91decd"), 1));
        list.add(new ColorItem(Color.parseColor("#79c4ff"), 1));
        list.add(new ColorItem(Color.parseColor("#7ea8ff"), 1));
        list.add(new ColorItem(Color.parseColor("#d584f7"), 1));
        list.add(new ColorItem(Color.parseColor("#ff8580"), 1));
        list.add(new ColorItem(Color.parseColor("#feaf76"), 1));
        list.add(new ColorItem(Color.parseColor("#ffeca3"), 1));


        return list;
    }

    public static FullColorAction getInstance() {
        return instance;
    }

    /**
     * Called from the fragment's onStart on every start, so each start replaces the store's list
     * with new objects. QuickColorStore copies that list again when it handles the
     * FullColorLoadedEvent that follows.
     */
    public void loadAllColor() {
        String rawData = Setting.getInstance().loadString("color_data");
        // With no saved palette, the store falls back to the presets, so no item starts with a
        // weight.
        if (StringUtil.isEmpty(rawData)) {
            FullColorStore.getInstance().loadAllColor(buildInItems());
        } else {
            // The anonymous TypeToken subclass keeps the generic List<ColorItem> type at runtime,
            // so Gson can build ColorItem objects from the JSON.
            List<ColorItem> colors = JsonUtil.getInstance().fromJsonSafe(rawData,
                    new TypeToken<List<ColorItem>>() {
                    }.getType());
            FullColorStore.getInstance().loadAllColor(colors);
        }
    }

    /**
     * Serialises on the pool thread and reads the store's list at that moment.
     * QuickColorStore.touch calls this after each weight change.
     */
    public void save() {
        WApplication.cThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<ColorItem> items = FullColorStore.getInstance().getAllColorItem();
                Setting.getInstance().saveString("color_data", JsonUtil.getInstance().toJson(items));
            }
        });

    }
}
