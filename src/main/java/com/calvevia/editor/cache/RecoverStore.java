/*
 * Keeps the recovery box in memory twice: a map keyed by draft id, and a list of the same
 * DraftCache objects ordered newest first. Each change updates both and posts a RecoverUpdateEvent
 * or a RecoverDeleteEvent on the default EventBus.
 */
package com.calvevia.editor.cache;

import com.calvevia.editor.cache.Events.RecoverDeleteEvent;
import com.calvevia.editor.cache.Events.RecoverUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoverStore {
    private static RecoverStore instance = new RecoverStore();

    private RecoverStore() {

    }

    public static RecoverStore getInstance() {
        return instance;
    }

    /**
     * Keys are draft ids; CacheStore writes this map as recover.json.
     */
    private Map recover = new HashMap();
    private List orderedRecover = new ArrayList<DraftCache>();

    public Map getRecover() {
        return recover;
    }

    public List getOrderedRecover() {
        return orderedRecover;
    }

    public void setRecover(Map recover){
        // The passed map itself is kept, not a copy.
        this.recover = recover;

        // The list is rebuilt from the map values and sorted with DraftCache.compareTo, so the
        // newest entries come first.
        this.orderedRecover = new ArrayList<>(recover.values());
        Collections.sort(orderedRecover);

        EventBus.getDefault().post(new RecoverUpdateEvent());
    }

    public void addRecover(DraftCache cache) {
        recover.put(cache.getId(), cache);
        // Inserted at the head without re-sorting, on the assumption that the new entry is the
        // newest.
        orderedRecover.add(0, cache);
        EventBus.getDefault().post(new RecoverUpdateEvent());
    }

    public void removeRecover(DraftCache cache, int position) {
        recover.remove(cache.getId());
        // Removes the first list entry with the same id. The event is posted only when a match is
        // found, and the position is passed through unchanged.
        for (Object object : orderedRecover) {
            if (cache.getId().equals(((DraftCache) object).getId())) {
                orderedRecover.remove(object);
                EventBus.getDefault().post(new RecoverDeleteEvent(position));
                // Returning right after the removal stops the loop from continuing over a list it
                // has just changed.
                return;
            }
        }
    }

    public void clearRecover(){
        recover.clear();
        orderedRecover.clear();
        EventBus.getDefault().post(new RecoverUpdateEvent());
    }

    // drops entries that have been in the recycle box for 30 days or more (create_time is in seconds)
    public void checkRecover(){
        // Iterates backwards because deleteRecover removes items from this list. For example,
        // create_time 1000 days ago gives a daycount of 1000, so the entry is deleted.
        for(int i = orderedRecover.size()-1;i>=0;i--){
            Object object = orderedRecover.get(i);
            // Example: now minus create_time*1000 gives milliseconds, which are divided by
            // 86400000 ms per day. An age of 29.9 days truncates to 29, so the entry stays.
            int daycount = (int) ((System.currentTimeMillis()- ((DraftCache)object).getCreate_time()*1000)/(3600* 24* 1000L));
            if(daycount>=30){
                // Position -1 is used because no visible row is targeted. Each call also rewrites
                // recover.json and deletes that draft's data file.
                RecoverAction.getInstance().deleteRecover((DraftCache) object, -1);
            }
        }
    }
}
