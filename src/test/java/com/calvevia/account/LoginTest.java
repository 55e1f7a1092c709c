/*
 * Drives the login screen under Robolectric through three cases: a phone and password sign-in, the
 * settings dialog opened from the login screen, and the three third-party sign-in buttons. Each
 * test starts with reset() and opens the screen by its path with open(). Results that arrive after
 * a click are polled with TestServer.await for up to 5000 ms instead of being read at once.
 */
package com.calvevia.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.MainActivity;
import com.calvevia.base.Urls;
import com.calvevia.service.CacheService;
import com.calvevia.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.calvevia.TestServer.*;
import static com.calvevia.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J6 login with phone and password, its settings dialog; J7 third-party login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneAndPasswordStoreTheTokenAndOpenMain() throws Exception {
        reset();
        Activity a = open("/login");
        type(a, R.id.phone, PHONE);
        type(a, R.id.password, PASSWORD);
        a.findViewById(R.id.login_btn).performClick();
        // The click only starts the sign-in. The stored token is polled until it is non-null and
        // non-empty.
        assertTrue(TestServer.await(() -> token() != null && token().length() > 0, 5000));
        // The stored token must equal the one the test server's user record for PHONE holds, not
        // merely be some value.
        assertEquals(TestServer.api().user(PHONE).getString("token"), token());
        assertNext(a, "/main");
    }

    @Test
    public void settingsDialogOpensThePagesAndFlagsANewVersion() throws Exception {
        reset();
        Activity a = open("/login");
        // The dialog's yellow_line view is the new-version flag named in the test. It is polled
        // until VISIBLE, not checked at once.
        a.findViewById(R.id.set).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View line = d.findViewById(R.id.yellow_line);
        assertTrue(TestServer.await(() -> line.getVisibility() == View.VISIBLE, 5000));
        // The same Dialog reference d is clicked three times, and each click must lead to its own
        // path in turn.
        d.findViewById(R.id.about_us).performClick();
        assertNext(a, "/about_us");
        d.findViewById(R.id.rules).performClick();
        assertNext(a, "/rules");
        d.findViewById(R.id.be_mitan).performClick();
        assertNext(a, "/be_mitan");
    }

    @Test
    public void qqSinaAndWeChatSignInThroughThirdLogin() throws Exception {
        reset();
        // One pass per sign-in button id.
        for (int id : new int[]{R.id.qq_login, R.id.wb_login, R.id.wx_login}) {
            // The cached data is cleared on each pass, so the token checked at the end was stored
            // by that pass and not by the one before.
            CacheService.clearData(app());
            Activity a = open("/login");
            a.findViewById(id).performClick();
            // peek leaves the started intent queued, so the next line can still take it with
            // getNextStartedActivity.
            assertTrue(TestServer.await(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
            Intent next = shadowOf(a).getNextStartedActivity();
            // The WeChat button does not go straight to main. Its intent names WXEntryActivity,
            // which the test builds with that intent, then waits for it to start MainActivity.
            if (id == R.id.wx_login) {
                // WeChat answers through the app's WXEntryActivity
                assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
                Activity wx = Robolectric.buildActivity(WXEntryActivity.class, next).setup().get();
                assertTrue(TestServer.await(() -> shadowOf(wx).peekNextStartedActivity() != null, 5000));
                next = shadowOf(wx).getNextStartedActivity();
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            } else {
                // The other two buttons start an intent whose data is the app host followed by
                // /main.
                assertEquals(Urls.getAppHost() + "/main", String.valueOf(next.getData()));
            }
            assertTrue(token().length() > 0);
        }
    }
}
