package com.calvevia.view;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: keeps the app context, the screen size and the shared worker threads.
 */
public class WApplication extends Application {

    private static Context context;

    /** Pool for parallel background work. */
    public static final ExecutorService cThreadPool = Executors.newCachedThreadPool();
    /** One thread for work that must run in order. */
    public static final ExecutorService cSingleThread = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
