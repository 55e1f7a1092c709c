/*
 * Robolectric tests of the failure cases the account screens handle: a code request with no phone,
 * a login the server refuses with an error code, and a cached token the server rejects. Each
 * resets the server and app state first, then checks the toast, the screen started and the stored
 * token.
 */
package com.calvevia.account;

import android.app.Activity;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.service.CacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvevia.TestServer.*;
import static com.calvevia.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The error paths the account screens rest on: empty phone, a server error code, a refused token. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Test
    public void emptyPhoneAsksForItAndRequestsNoCode() throws Exception {
        reset();
        Activity a = open("/registry");
        // Clicking with the phone field empty must stop before any request.
        a.findViewById(R.id.vc_btn).performClick();
        assertTrue(toastIs("请输入手机号码"));
        // The button stays clickable with its first label, so no countdown started.
        assertTrue(a.findViewById(R.id.vc_btn).isClickable());
        assertEquals("获取验证码", text(a, R.id.vc_btn));
    }

    @Test
    public void wrongPasswordShowsTheMessageOfTheServersCode() throws Exception {
        reset();
        Activity a = open("/login");
        type(a, R.id.phone, PHONE);
        type(a, R.id.password, "wrong-password");
        a.findViewById(R.id.login_btn).performClick();
        assertTrue(toastIs("密码错误"));
        // No screen was started by the failed login.
        assertNull(shadowOf(a).getNextStartedActivity());
        // The server holds no token for the user after the refused login.
        assertNull(TestServer.api().user(PHONE).getString("token"));
    }

    @Test
    public void refusedTokenSignsOutToLogin() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        // Overwrites the cached token with a value the server does not accept.
        CacheService.set(app(), "token", "expired");
        Activity a = open("/mine");
        // The refusal leads the app to clear the cached token to an empty string, then to open the
        // login screen.
        assertTrue(TestServer.await(() -> "".equals(token()), 5000));
        assertNext(a, "/login");
    }
}
