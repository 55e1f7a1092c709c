/*
 * Launches the app's launcher activity under Robolectric and follows the chain of activities it
 * starts, up to ten, saving each screen as a numbered PNG and printing its class name. Each
 * activity is built and set up, the main looper is run by settle so pending replies and short
 * delays are handled, then the decor view is drawn. The next screen is taken from the
 * application's queue of started intents. If nothing was started but the screen holds a VideoView
 * with a completion listener, that listener is fired and the queue is read again.
 */
package com.calvevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.calvevia.service.CacheService;
import com.calvevia.service.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's host for the start command (./run), not a test: launches the launcher activity,
 * follows each activity that gets started, draws each screen reached to target/screens/N-Name.png
 * (with a dialog shown over it) and prints the screen's name. A splash video is played to its end.
 * -Dstart.first=true launches as the first launch of this version; otherwise the version has been
 * opened on this device before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads a system property, so an absent property or any value other
        // than "true" (case-insensitive) counts as false and setFirst runs with the app's version.
        if (!Boolean.getBoolean("start.first")) CacheService.setFirst(app, Utils.getVersion(app, true));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File[] old = dir.listFiles();
        // listFiles returns null when the directory can't be listed, hence the check.
        if (old != null) for (File f : old) f.delete(); // only this run's screens stay
        // Resolved like a home-screen launch but limited to this package, so resolveActivity picks
        // the app's own launcher activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // n numbers the files and caps the walk at ten screens, so two screens that keep starting
        // each other still end the loop.
        for (int n = 1; intent != null && n <= 10; n++) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no screen for " + intent);
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup runs the activity through create, start, postCreate, resume and visible, so
            // its views are laid out before draw.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            String name = cls.getSimpleName();
            draw(activity, new File(dir, n + "-" + name + ".png"));
            System.out.println(name);
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed once.
            intent = shadowOf(app).getNextStartedActivity();
            VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
            // The video is only finished when the screen started nothing on its own.
            if (intent == null && video != null && shadowOf(video).getOnCompletionListener() != null) {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                settle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Runs the main looper while the server's answers come in, and the short delays after them. */
    private static void settle() throws InterruptedException {
        // idle runs only tasks already due; the 50 ms real sleeps, about two seconds in all, give
        // background threads time to post their results to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // idleFor advances the looper's clock, running delayed tasks due within the 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void draw(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor not yet laid out has zero size and would make createBitmap fail, so no file is
        // written, though the name is still printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The latest dialog may belong to any activity, hence the ownership check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedBy(dialog.getContext(), activity)) {
            View d = dialog.getWindow().getDecorView();
            // The dim is drawn over the whole screen before the dialog is centred on it.
            canvas.drawARGB(0x99, 0, 0, 0);
            // Example: a 1080×1920 root and a 900×600 dialog decor give a shift of (90, 660).
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks down the ContextWrapper chain, as a dialog's context may wrap the activity; the
     * activity is itself a ContextWrapper, so it is compared first.
     */
    private static boolean ownedBy(Context c, Activity activity) {
        while (c != activity && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null when
     * none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
