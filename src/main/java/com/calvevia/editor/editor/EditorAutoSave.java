package com.calvevia.editor.editor;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * While started, posts an AutoSaveEvent every INTERVAL milliseconds; the editor saves its draft
 * on each.
 */
public class EditorAutoSave {
    public static final long INTERVAL = 30 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new Events.AutoSaveEvent());
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
