/*
 * Covers three Mitan screens: the user space opened by route, the Mitan plus pager started from
 * the main nav bar, and the Mitan tab that Mine and the nav bar switch to inside the main screen.
 * setUp resets the server and opens the main screen, which the tab tests use because the tab's
 * fragment lives in main's fragment manager. Lists are checked through Screens after polling,
 * since the screens load their data asynchronously.
 */
package com.calvevia.doc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.MainActivity;
import com.calvevia.activity.MineActivity;
import com.calvevia.activity.MitanPlusActivity;
import com.calvevia.activity.MitanSpaceActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.fragment.MitanFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J22, J23, J24: a user's Mitan space, Mitan plus from the nav bar and the Mitan tab from Mine. */
@RunWith(RobolectricTestRunner.class)
public class MitanTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = TestServer.open("/main");
    }

    private static String text(ViewGroup v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void mitanSpaceShowsTheUserAndTheirDocs() throws Exception {
        MitanSpaceActivity a = TestServer.open("/mitan_space?uid=1");
        final ListView list = (ListView) a.findViewById(R.id.list);
        assertTrue(TestServer.await(() -> Screens.count(list) == 5, 5000));
        assertEquals("小蜜", ((TextView) a.findViewById(R.id.nickname)).getText().toString());
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.tag_list)).getChildCount());
        ViewGroup row = (ViewGroup) Screens.rows(list).getView(0, null, list);
        assertEquals("五套睡衣横评", text(row, R.id.title));
        assertEquals("60", text(row, R.id.timeline));

        // Opening with no uid, or with a uid that is not a number, must still give a screen rather
        // than throw.
        assertNotNull(TestServer.open("/mitan_space"));
        assertNotNull(TestServer.open("/mitan_space?uid=小蜜"));
    }

    @Test
    public void navBarMitanOpensThePagerOfMitans() throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_nav_box)).getChildAt(3).performClick();
        MitanPlusActivity a = TestServer.start(TestServer.next());
        final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Two Mitan users are expected once the adapter is set after loading.
        assertTrue(TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));
        assertEquals("小蜜", text((ViewGroup) pager.getChildAt(pager.getChildCount() - 1), R.id.nickname));
    }

    @Test
    public void mineTagFourShowsTheMitanTab() throws Exception {
        TestServer.signIn("13800000001", "123456");
        MineActivity mine = TestServer.open("/mine");
        mine.findViewById(R.id.tag4).performClick();
        // Tag 4 in Mine switches the main screen to the Mitan tab, so the fragment is looked up in
        // main's manager, not in mine's.
        final FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(TestServer.await(() -> fm.findFragmentByTag("MitanFragment") != null, 5000));
        // PullToRefreshListView wraps a ListView; getRefreshableView returns that inner list,
        // which Screens can count.
        final ListView list = ((PullToRefreshListView) fm.findFragmentByTag("MitanFragment").getView()
                .findViewById(R.id.list)).getRefreshableView();
        assertTrue(TestServer.await(() -> Screens.count(list) == 2, 5000));
        assertEquals("花花", text((ViewGroup) Screens.rows(list).getView(1, null, list), R.id.nickname));
    }

    @Test
    public void mitanTabPulledUpAfterAFailedFirstPageShowsPageOne() throws Exception {
        System.setProperty("api.host", TestServer.start() + "/down"); // every call answers 404
        // Selecting nav item 3 shows the Mitan tab, whose first page request fails and shows the
        // error toast awaited below.
        ApplicationComponents.getInstance().getNavBar().setItem(3, true);
        assertTrue(TestServer.await(() -> "非法请求".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Points requests back at the working server before the retry.
        TestServer.start();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("MitanFragment");
        ((MitanFragment) f).onPullUpToRefresh(null);
        final ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
        // A pull-up after the failed first page must ask for page one again, so two rows appear.
        assertTrue(TestServer.await(() -> Screens.count(list) == 2, 5000));
    }
}
