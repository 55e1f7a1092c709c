/*
 * Covers the settings screen, the address editor with its three linked wheels, the personal
 * attribute screen with its list pickers, and the three static pages loaded from assets. Every
 * test but the last signs in with PHONE and PASSWORD and acts on a screen. It then reads what the
 * test server stored under that user, such as the address or attrs object. The attribute test
 * passes results between activities through pick, which plays both sides of startActivityForResult
 * by hand.
 */
package com.calvevia.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.PersonalBodyListActivity;
import com.calvevia.activity.PersonalCupListActivity;
import com.calvevia.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import static com.calvevia.TestServer.*;
import static com.calvevia.account.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J12 settings, J13 set address, J14 personal attributes, J15 the about us / rules / be mitan pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void everyRowOpensItsScreenAndLogoutSignsOut() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        Activity a = open("/setting");
        // rows and paths are parallel arrays: a click on rows[i] must lead to paths[i].
        int[] rows = {R.id.rec_address, R.id.bind_phone, R.id.change_pwd, R.id.about_us, R.id.rules};
        String[] paths = {"/edit_address", "/bind_phone", "/change_pwd", "/about_us", "/rules"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertNext(a, paths[i]);
        }
        // Clear cache only opens a dialog here. The test checks that the dialog has a cache_title
        // view and never confirms it.
        a.findViewById(R.id.clear_cache).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cache_title));
        a.findViewById(R.id.chk_upgrade).performClick();
        // The update dialog comes after a server answer, so it is polled for.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.update) != null, 5000));

        // Logout goes through the confirm button of its dialog. Afterwards the local token must be
        // the empty string and the server's user record must hold no token, so the session ends on
        // both sides.
        a.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestServer.await(() -> "".equals(token()), 5000));
        assertNext(a, "/login");
        assertNull(TestServer.api().user(PHONE).getString("token"));
    }

    @Test
    public void addressFromTheLinkedWheelsIsSaved() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        Activity a = open("/edit_address");
        a.findViewById(R.id.address_area).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) d.findViewById(R.id.id_area)).setCurrentItem(1);
        // city_choose confirms the wheels. The address text joins the province, city and area
        // names with no separator, as in 广东深圳福田区.
        d.findViewById(R.id.city_choose).performClick();
        assertTrue(TestServer.await(() -> "广东深圳福田区".equals(text(a, R.id.addressTxt)), 1000));
        type(a, R.id.name, "小蜜");
        type(a, R.id.phone, PHONE);
        type(a, R.id.postcode, "518000");
        type(a, R.id.detail, "福华路1号");
        // done sends the address. The saved record must hold the region_id of the chosen area, the
        // region text followed by the detail line, and the zip.
        a.findViewById(R.id.done).performClick();
        assertTrue(TestServer.await(() -> TestServer.api().user(PHONE).containsKey("address"), 5000));
        JSONObject saved = TestServer.api().user(PHONE).getJSONObject("address");
        assertEquals("30202", saved.getString("region_id"));
        assertEquals("广东深圳福田区福华路1号", saved.getString("address"));
        assertEquals("518000", saved.getString("zip"));
        assertNext(a, "/setting");

        a.findViewById(R.id.address_area).performClick();
        ((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(2); // 东莞 has no areas; 福田区 was picked
        d.findViewById(R.id.city_choose).performClick();
        // The expected text has only two parts, province and city, with nothing left over from the
        // earlier area.
        assertTrue(TestServer.await(() -> "广东东莞".equals(text(a, R.id.addressTxt)), 1000));
        a.findViewById(R.id.address_area).performClick();
        ((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(4); // 南京 and 徐州 both have 鼓楼区
        d.findViewById(R.id.city_choose).performClick();
        // The expected 江苏南京鼓楼区 shows that the area is looked up under the chosen city and not by
        // its name alone.
        assertTrue(TestServer.await(() -> "江苏南京鼓楼区".equals(text(a, R.id.addressTxt)), 1000));
        a.findViewById(R.id.done).performClick();
        // After done, the saved region_id must change to the new area's id.
        assertTrue(TestServer.await(() -> "50101".equals(TestServer.api().user(PHONE).getJSONObject("address").getString("region_id")), 5000));
    }

    /** Picks row index on the list screen that the attribute screen opened, and hands the answer back. */
    private static void pick(Activity attrs, int area, Class<? extends Activity> list, int index) {
        attrs.findViewById(area).performClick();
        // Keeps the recorded start-for-result, so its intent can be fed back at the end.
        ShadowActivity.IntentForResult asked = shadowOf(attrs).getNextStartedActivityForResult();
        // Also drains the same start from the plain started-activity queue, so a later check of
        // the next started activity does not see it.
        shadowOf(attrs).getNextStartedActivity();
        assertEquals(list.getName(), asked.intent.getComponent().getClassName());
        // The list activity is built with the very intent that was asked for.
        Activity l = Robolectric.buildActivity(list, asked.intent).setup().get();
        // Clicking row index of attr_list must choose that value and finish the list screen, which
        // the next line checks.
        shadowOf((ListView) l.findViewById(R.id.attr_list)).performItemClick(index);
        assertTrue(l.isFinishing());
        // The list's result code and result intent are delivered back to the attribute screen,
        // matched to the original intent.
        shadowOf(attrs).receiveResult(asked.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
    }

    @Test
    public void personalAttributesAreAllSent() throws Exception {
        reset();
        signIn(PHONE, PASSWORD);
        Activity a = open("/user_info");
        // Row 2 of the cup list and row 1 of the body list show as C and 匀称, but are sent below as
        // cup 3 and body 2, one more than each row index.
        pick(a, R.id.cup_area, PersonalCupListActivity.class, 2);
        pick(a, R.id.body_area, PersonalBodyListActivity.class, 1);
        assertEquals("C", text(a, R.id.cup));
        assertEquals("匀称", text(a, R.id.body));
        // A lone dot as the height is rejected: a toast asks for a correct height and weight, and
        // no attrs reach the server.
        type(a, R.id.body_height, ".");
        a.findViewById(R.id.done).performClick();
        // The condition is never true, so this call just waits 300 ms for the toast. Its false
        // result is ignored.
        TestServer.await(() -> false, 300);
        assertEquals("请输入正确的身高和体重", ShadowToast.getTextOfLatestToast());
        assertFalse(TestServer.api().user(PHONE).containsKey("attrs"));
        type(a, R.id.body_height, "165");
        type(a, R.id.body_weight, "50");
        a.findViewById(R.id.done).performClick();
        assertTrue(TestServer.await(() -> TestServer.api().user(PHONE).containsKey("attrs"), 5000));
        JSONObject attrs = TestServer.api().user(PHONE).getJSONObject("attrs");
        assertEquals("3", attrs.getString("cup"));
        assertEquals("2", attrs.getString("body"));
        // Height and weight are sent as decimals: 165 becomes 165.0 and 50 becomes 50.0.
        assertEquals("165.0", attrs.getString("height"));
        assertEquals("50.0", attrs.getString("weight"));
        assertNext(a, "/main");
    }

    @Test
    public void eachPageShowsItsAssetPage() throws Exception {
        reset();
        String[] pages = {"about_us", "rules", "be_mitan"};
        String[] titles = {"关于我们", "用户协议", "成为蜜探"};
        // pages and titles are parallel arrays. Each page must show its title, load the asset HTML
        // file of the same name in its WebView, and that file must contain the title.
        for (int i = 0; i < pages.length; i++) {
            Activity a = open("/" + pages[i]);
            assertEquals(titles[i], text(a, R.id.title));
            String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("file:///android_asset/html/" + pages[i] + ".html", url);
            try (InputStream in = app().getAssets().open("html/" + pages[i] + ".html")) {
                // The \\A delimiter makes Scanner return the whole stream as one token.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(titles[i]));
            }
        }
    }
}
