package com.calvevia;

import android.os.Looper;

import com.calvevia.stubserver.Api;
import com.calvevia.stubserver.StubServer;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in API server (stubs/server) started in-process once, on a free localhost
 * port, with the system property api.host pointing the app at it.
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

    /** Starts the server if needed and puts its state back to the seed (stubs/server/data.json). */
    public static void reset() {
        start();
        try {
            server.api().reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
        for (long waited = 0; ; waited += 10) {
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
