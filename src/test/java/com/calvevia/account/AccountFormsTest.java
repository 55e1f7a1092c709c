/*
 * Robolectric tests of four account forms, each starting with TestServer.reset so server data and
 * app singletons are fresh. A test opens its screen by in-app path, fills fields, clicks, then
 * checks both what the screen does (a toast or the next screen) and what the server stored for the
 * user. code covers the verification-code step shared by three forms.
 */
package com.calvevia.account;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.calvevia.TestServer.*;
import static com.calvevia.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J8 register, J9 find password, J10 bind phone, J11 change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

    /** Asks for a code on the screen and types it in once the server has issued it. */
    private static void code(Activity a, String phone) {
        type(a, R.id.phone, phone);
        // The click sends the code request; the code only exists on the server after its answer.
        a.findViewById(R.id.vc_btn).performClick();
        // lastCode is null until the server has issued a code, so the field is typed only
        // afterwards.
        assertTrue(TestServer.await(() -> TestServer.lastCode(phone) != null, 5000));
        type(a, R.id.vcode, TestServer.lastCode(phone));
    }

    @Test
    public void registerWithCodeAndCountdownOpensMain() throws Exception {
        reset();
        Activity a = open("/registry");
        code(a, "13900000009");
        TextView vc = (TextView) a.findViewById(R.id.vc_btn);
        // Right after a request the button is disabled and shows a countdown ending in 秒.
        assertFalse(vc.isClickable());
        assertTrue(vc.getText().toString().endsWith("秒"));
        type(a, R.id.password, "secret1");
        a.findViewById(R.id.reg_btn).performClick();
        assertTrue(toastIs("注册成功"));
        assertNext(a, "/main");
        assertEquals("secret1", TestServer.api().user("13900000009").getString("password"));
        // Advancing the looper clock by 60 seconds runs the countdown to its end without real
        // waiting, after which the button is clickable with its reset label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(vc.isClickable());
        assertEquals("重新获取", vc.getText().toString());
    }

    @Test
    public void findPasswordResetsItWithTheCode() throws Exception {
        reset();
        Activity a = open("/find_pwd");
        code(a, PHONE);
        type(a, R.id.password, "newpass1");
        a.findViewById(R.id.done).performClick();
        // This form is checked through the server's stored password rather than a toast.
        assertTrue(TestServer.await(() -> "newpass1".equals(TestServer.api().user(PHONE).getString("password")), 5000));
        assertNext(a, "/main");
    }

    @Test
    public void bindPhoneBindsTheSignedInUser() throws Exception {
        reset();
        // Binding needs a signed-in user, so sign-in comes first.
        signIn(PHONE, PASSWORD);
        Activity a = open("/bind_phone");
        code(a, "13900000010");
        a.findViewById(R.id.done).performClick();
        assertTrue(toastIs("绑定成功"));
        // The new number must now belong to the user with id 1.
        assertEquals(1L, TestServer.api().user("13900000010").getLongValue("id"));
    }

    @Test
    public void changePasswordOpensMain() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        Activity a = open("/change_pwd");
        type(a, R.id.old_pwd, PASSWORD);
        type(a, R.id.new_pwd, "654321a");
        a.findViewById(R.id.done).performClick();
        // assertNext waits for the server's answer, so the stored password is read only after the
        // change is handled.
        assertNext(a, "/main");
        assertEquals("654321a", TestServer.api().user(PHONE).getString("password"));
    }
}
