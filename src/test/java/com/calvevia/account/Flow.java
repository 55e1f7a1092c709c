/*
 * Shared helpers for the account tests: the seeded user's credentials, reading and typing text
 * fields, the cached token, and waits that poll TestServer.await until a toast or started screen
 * appears.
 */
package com.calvevia.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calvevia.TestServer;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the account screens' user, fields and the in-app URIs they open. */
final class Flow {

    /**
     * A user present in the server's seed data, used for sign-in and the error cases.
     */
    static final String PHONE = "13800000001", PASSWORD = "123456";

    private Flow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen asks for the in-app URI of path next (once the server's answer is handled). */
    static void assertNext(Activity from, String path) {
        // peekNextStartedActivity leaves the intent queued; the await result is ignored so
        // assertNotNull gives the failure message.
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + path, next);
        // String.valueOf turns missing data into "null", so the comparison fails instead of
        // throwing.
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

    /**
     * Polls the latest toast's text for up to about five seconds; false if it never matches.
     */
    static boolean toastIs(final String text) {
        return TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
