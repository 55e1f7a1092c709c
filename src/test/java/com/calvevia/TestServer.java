package com.calvevia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseCacheService;
import com.calvevia.base.Config;
import com.calvevia.base.Urls;
import com.calvevia.service.HttpService;
import com.calvevia.service.Utils;
import com.calvevia.stubserver.Api;
import com.calvevia.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in API server (stubs/server) started in-process once, on a free localhost
 * port, with the system property api.host pointing the app at it; and the app's screens opened
 * as the system opens them.
 */
public final class TestServer {

    public interface Condition {
        boolean holds();
    }

    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server once and points api.host at it; returns that host. */
    public static synchronized String start() {
        try {
            if (server == null) {
                server = new StubServer(new File("stubs/server"));
                server.start(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String host = "http://localhost:" + server.port();
        System.setProperty("api.host", host);
        return host;
    }

    /**
     * A fresh start of the app: the server (started if needed) back at its seed (stubs/server/data.json),
     * and no shared screen parts (nav bar, tab fragments), toast or HTTP client (with its connections and
     * running requests) left from an earlier test, as in a new process.
     */
    public static void reset() {
        start();
        try {
            server.api().reset();
            Field f = ApplicationComponents.class.getDeclaredField("_instance");
            f.setAccessible(true);
            f.set(null, null);
            Field client = HttpService.class.getDeclaredField("_client");
            client.setAccessible(true);
            client.set(null, null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Utils.toast = null;
    }

    /** Starts the screen that the intent resolves to, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, ri);
        Class<T> c = (Class<T>) Class.forName(ri.activityInfo.name);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Starts the screen of the in-app URI Urls.getAppHost() + path, e.g. "/answer?id=1". */
    public static <T extends Activity> T open(String path) throws ClassNotFoundException {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.getAppHost() + path)).setPackage("com.calvevia"));
    }

    /** The intent a screen of the app last started (and not yet taken), or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signs in on the login screen as a user of the server's data; takes the main screen it opens. */
    public static void signIn(String phone, String password) throws ClassNotFoundException {
        Activity login = open("/login");
        ((TextView) login.findViewById(R.id.phone)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(await(() -> BaseCacheService.getUserId(login) != 0, 5000));
        assertEquals(Config.URL_APP_MAIN, next().getDataString());
    }

    /** The last verification code the server issued to a phone (it stands in for SMS), or null. */
    public static String lastCode(String phone) {
        return api().lastCode(phone);
    }

    /** The server's state, e.g. api().user(phone) or api().docs(). */
    public static Api api() {
        start();
        return server.api();
    }

    /**
     * Idles the main looper (where loopj delivers answers) and waits a little, until the condition
     * holds or about timeoutMs have passed; returns whether it holds.
     */
    public static boolean await(Condition condition, long timeoutMs) {
        // Counted in steps of 10 ms of sleep, so time spent idling the looper comes on top; the
        // budget is doubled for a loaded machine.
        for (long waited = 0; ; waited += 5) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) return true;
            if (waited >= timeoutMs) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
