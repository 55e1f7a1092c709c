package com.calvevia.baike;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens screens by their in-app URIs, as the app does. */
final class Open {

    private Open() {
    }

    /** A new process: the server at its seed, no shared bars or tab fragments of an earlier test. */
    static void freshApp() throws Exception {
        TestServer.reset();
        Field f = ApplicationComponents.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T intent(Intent intent) throws ClassNotFoundException {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), ri);
        Class<T> c = (Class<T>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T uri(String uri) throws ClassNotFoundException {
        return intent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.calvevia"));
    }

    /** The intent the screen last started, or null. */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The fragment of the main screen's tab at idx, after a tap on that tab. */
    static Fragment tab(int idx, String fragment) throws ClassNotFoundException {
        FragmentActivity main = uri(Config.URL_APP_MAIN);
        ((ViewGroup) main.findViewById(R.id.main_nav_box)).getChildAt(idx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(fragment);
    }
}
