package com.calvevia.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;
import com.calvevia.service.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: opens the app's screens by their in-app URIs, against the stand-in server. */
final class Flow {

    static final String PHONE = "13800000001", PASSWORD = "123456";

    private Flow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The server at its seed, no shared screen parts or toast left from an earlier test. */
    static void freshApp() throws Exception {
        TestServer.reset();
        Field f = ApplicationComponents.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        Utils.toast = null;
    }

    static Intent uri(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.getAppHost() + path)).setPackage(app().getPackageName());
    }

    /** Starts the screen that the intent resolves to, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, ri);
        Class<T> c = (Class<T>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T open(String path) throws ClassNotFoundException {
        return start(uri(path));
    }

    /** The screen asks for the in-app URI of path next (once the server's answer is handled). */
    static void assertNext(Activity from, String path) {
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + path, next);
        assertEquals(Urls.getAppHost() + path, String.valueOf(next.getData()));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String token() {
        return CacheService.get(app(), "token");
    }

    static boolean toastIs(final String text) {
        return TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Signs in on the login screen. */
    static void signIn() throws Exception {
        Activity login = open("/login");
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(TestServer.await(() -> token() != null && token().length() > 0, 5000));
        assertNext(login, "/main");
    }
}
