/*
 * Robolectric tests that drive the app's launch, main shell, home list, settings and title bar
 * against TestServer, mostly by tapping views and letting the main looper run for set times. A
 * test learns which screen was opened through nextScreen, which takes the next intent TestServer
 * reports and resolves it to an activity class name. Home-list tests first wait in homeList until
 * the list's adapter holds rows. They then count or build rows through the wrapped adapter,
 * leaving out the header and footer views.
 */
package com.calvevia.start;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.LoginActivity;
import com.calvevia.activity.MainActivity;
import com.calvevia.activity.StartActivity;
import com.calvevia.activity.WelcomeActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.dripview.library.DripView;
import com.calvevia.fragment.DocTags;
import com.calvevia.fragment.MainFragment;
import com.calvevia.fragment.TitleBar;
import com.calvevia.service.CacheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch, J2 main shell, J3 guide overlay, J4 update check, J5 clear cache, J17 Home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    /**
     * Runs before every test, so each test starts from a reset TestServer.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Resolving through the package manager turns an intent into the class name of the activity it
     * would open, so screens named only by string compare too; an intent that matches no declared
     * activity fails here.
     */
    private String nextScreen() {
        Intent intent = TestServer.next();
        assertNotNull(intent);
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private MainActivity main() throws ClassNotFoundException {
        return TestServer.open("/main");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts only the wrapped adapter's rows, without the header and footer. It gives 0 while
     * either adapter is missing, so it can be polled before the first page arrives.
     */
    private static int rows(ListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return a == null || a.getWrappedAdapter() == null ? 0 : a.getWrappedAdapter().getCount();
    }

    /**
     * Builds a fresh view for the position without a convertView, so it is not the view the list
     * shows on screen.
     */
    private static View row(ListView list, int position) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static ListView homeList(MainActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.list);
        // Waits up to 5000 ms for the first page; an empty list fails the test.
        assertTrue(TestServer.await(() -> rows(list) > 0, 5000));
        return list;
    }

    @Test
    public void firstLaunchShowsWelcomeOnceThenLaunchesPlayTheVideoToMain() throws Exception {
        // On the first launch the start screen opens the welcome pager and finishes itself.
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        assertEquals(WelcomeActivity.class.getName(), nextScreen());
        assertTrue(first.isFinishing());

        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages without animation; the 100 ms idle lets the pager
        // settle before the go button is tapped.
        pager.setCurrentItem(2, false);
        idle(100);
        welcome.findViewById(R.id.welcome_go).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());

        StartActivity later = Robolectric.setupActivity(StartActivity.class);
        // On later launches nothing starts at once; only the end of the video, called here through
        // the listener the shadow holds, opens main.
        assertNull(shadowOf(app).getNextStartedActivity());
        VideoView video = (VideoView) later.findViewById(R.id.videoview_wel_3);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void mainShowsHomeSwitchesTabsAndOpensMitanPlusAndLogin() throws Exception {
        MainActivity a = main();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("MainFragment").isVisible());
        ViewGroup nav = (ViewGroup) a.findViewById(R.id.main_nav_box);
        assertEquals(5, nav.getChildCount());

        // The third nav item swaps fragments inside main, while the fourth and fifth start other
        // screens.
        nav.getChildAt(2).performClick();
        idle(10);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("TryFragment").isVisible());
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("MainFragment").isVisible());

        nav.getChildAt(3).performClick();
        assertEquals("com.calvevia.activity.MitanPlusActivity", nextScreen());
        nav.getChildAt(4).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // One back press only shows the toast that asks for a second press to exit.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGuideShowsUntilTapped() throws Exception {
        main();
        // The home guide dialog appears only after about 500 ms on the looper.
        idle(500);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ImageView over = (ImageView) guide.findViewById(R.id.over_bg);
        assertEquals(R.drawable.over_home, shadowOf(over.getDrawable()).getCreatedFromResId());
        over.performClick();
        assertFalse(guide.isShowing());
        // Tapping the overlay closes it and leaves CacheService.isFirstGuide reporting true for
        // HOME_FLAG.
        assertTrue(CacheService.isFirstGuide(app, CacheService.HOME_FLAG));
    }

    @Test
    public void homeOffersTheServersNewerVersionAfterItsFirstLoad() throws Exception {
        MainActivity a = main();
        homeList(a);
        // The update check follows the list's first load, so the looper runs 5000 ms and the test
        // then waits until the latest dialog has a title view.
        idle(5000);
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已有v1.1.2.0更新", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.update).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The update button opens an ACTION_VIEW intent whose URL must end with the apk path of
        // the offered version.
        assertTrue(download.getDataString(), download.getDataString().endsWith("/download/app-v1.1.2.0.apk"));
    }

    @Test
    public void settingsClearCacheShowsTheSizeThenEmptiesTheCache() throws Exception {
        // 2048 bytes at 1024 bytes per KB is the "2.00KB" the dialog must show.
        File junk = new File(app.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        Activity settings = TestServer.open("/setting");
        settings.findViewById(R.id.clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.00KB", ((TextView) dialog.findViewById(R.id.cache_title)).getText().toString());
        // The cache is emptied about 2 s after the tap, so 2100 ms covers it before checking the
        // file and the finish view.
        idle(2100);
        assertFalse(junk.exists());
        assertNotNull(dialog.findViewById(R.id.clean_finish));
    }

    @Test
    public void homeListPagesFromTheServerWithTheTagsRowSecond() throws Exception {
        MainActivity a = main();
        final ListView list = homeList(a);
        // page 1: the leading selected doc twice (its second row shows the tags), then the rest
        assertEquals(6, rows(list));
        assertTrue(row(list, 1) instanceof DocTags);
        assertEquals("精选：海边泳衣", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("第一次买无钢圈", ((TextView) row(list, 2).findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, row(list, 5).getVisibility()); // a doc without pictures

        // The footer is the outer adapter's last position, and its first child is the load-more
        // button.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.getChildAt(0).performClick();
        // 11 rows are the 6 of page one plus 5 from the next page.
        assertTrue(TestServer.await(() -> rows(list) == 11, 5000));
        // Hiding the button when the last page arrives happens on a layout pass, so one is forced
        // here.
        list.layout(0, 0, list.getWidth(), list.getHeight()); // the screen's next layout pass
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility()); // the last page ends loading more

        long t = SystemClock.uptimeMillis(); // pull the list down from its top
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves go from y 110 to 810 in steps of 100, 800 px below the down at y 10.
        for (int y = 110; y <= 810; y += 100) list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 810, 0));
        // After the pull the list holds page one's 6 rows again.
        assertTrue(TestServer.await(() -> rows(list) == 6, 5000));
    }

    @Test
    public void homeLoadMoreAfterAFailedFirstPageShowsPageOne() throws Exception {
        // The host points at a path on which, per its comment, every call answers 404, so the
        // first page fails with the toast shown.
        System.setProperty("api.host", TestServer.start() + "/down"); // every call answers 404
        MainActivity a = main();
        assertTrue(TestServer.await(() -> "非法请求".equals(ShadowToast.getTextOfLatestToast()), 5000));
        TestServer.start();
        ((MainFragment) a.getSupportFragmentManager().findFragmentByTag("MainFragment")).onLoadMore();
        // A load-more after a failed first page must give page one's 6 rows.
        assertEquals(6, rows(homeList(a)));
    }

    @Test
    public void titleBarShowsWhatItIsSet() throws Exception {
        Activity q = TestServer.open("/answer?id=1");
        TitleBar bar = ApplicationComponents.getInstance().getTitleBar();
        // After reset the back image shows; each setter below must make its own view visible.
        bar.reset();
        assertEquals(View.VISIBLE, q.findViewById(R.id.back_img).getVisibility());
        bar.setBack("返回");
        bar.setMenu("分享");
        bar.setMenu(R.drawable.icon_back);
        bar.setTitle("https://localhost/title.png");
        for (int id : new int[] {R.id.back_label, R.id.menu_label, R.id.menu_img, R.id.title_img})
            assertEquals(View.VISIBLE, q.findViewById(id).getVisibility());
        // A title given as an image URL shows the title image and hides the text label.
        assertEquals(View.GONE, q.findViewById(R.id.title_label).getVisibility());
    }

    @Test
    public void dripGaugeStartsAtTheSavedVisitsAndWavesOnlyOnScreen() throws Exception {
        // 37 saved visits give a water level of 0.37, that is 37 / 100.
        app.getSharedPreferences("DripView", 0).edit().putInt("VISITED", 37).commit();
        DripView d = new DripView(app);
        assertEquals(0.37f, d.getWaterLevelRatio(), 1e-6f);
        // The view is laid out with zero width before it is attached.
        d.layout(0, 0, 0, 100); // no width yet
        ViewGroup box = (ViewGroup) main().findViewById(android.R.id.content);
        box.addView(d);
        d.wave();
        d.wave(); // the second replaces the first
        AnimatorSet waves = ReflectionHelpers.getField(d, "mAnimatorSet");
        // After two wave calls the set holds two animations.
        assertEquals(2, waves.getChildAnimations().size());
        box.removeView(d);
        // Detaching the view stops the waves, and attaching it again starts them.
        assertFalse(waves.isStarted());
        box.addView(d);
        assertTrue(waves.isStarted());
    }

    @Test
    public void aRelaunchedMainScreenShowsItsOwnTagsRow() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ListView old = homeList(first.get());
        // Position 2, counting the list's header, is the tags row.
        old.setSelection(2); // the tags row (after the list's header) on screen
        idle(20);
        first.pause().stop().destroy();
        ListView list = homeList(main());
        list.setSelection(2);
        idle(20);
        // A position maps to a child index by subtracting the first visible position.
        View tags = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertTrue(tags instanceof DocTags);
        // The tags view on the new screen must not be a child of the destroyed screen's list.
        assertEquals(-1, old.indexOfChild(tags)); // one view can't sit in two lists
    }

    @Test
    public void homeRowLikesWhenSignedInAndOpensDocAndAuthor() throws Exception {
        MainActivity a = main();
        ListView list = homeList(a);
        idle(20);
        // Row 0 sits after the header views, so its child index is the header count minus the
        // first visible position.
        View doc = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()); // row 0, on screen
        doc.findViewById(R.id.heart_img).performClick();
        idle(10);
        // Liking without signing in only shows the "please log in" toast.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        TestServer.signIn("13800000001", "123456");
        final TextView heart = (TextView) doc.findViewById(R.id.heart);
        assertEquals("0", heart.getText().toString());
        heart.performClick();
        // Once signed in, a tap raises the count from 0 to 1 and shows the "liked" toast.
        assertTrue(TestServer.await(() -> "1".equals(heart.getText().toString()), 5000));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());

        doc.findViewById(R.id.box).performClick();
        assertEquals("com.calvevia.activity.DocDetailActivity", nextScreen());
        // Opening the doc stores the doc with id 6 in tempDocModel for the detail screen.
        assertEquals(6L, ApplicationComponents.getInstance().tempDocModel.getId());
        // Tapping the author's picture opens the author's space screen.
        doc.findViewById(R.id.head_img).performClick();
        assertEquals("com.calvevia.activity.MitanSpaceActivity", nextScreen());
    }
}
