/*
 * Exercises the Try tab list, the try detail page where an application is made by picking
 * attribute items across a ViewPager, the done page for success and failure, and the over page
 * with its reports. apply and sent work as a chain: apply opens a detail page and clicks one
 * labelled item per pager page. sent then waits for the started intent and checks that the detail
 * page finished. The intents they return are started with TestServer.start to check the done page,
 * and what the server recorded is read from TestServer.api().applications().
 */
package com.calvevia.baike;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.TryDetailActivity;
import com.calvevia.activity.TryDoneActivity;
import com.calvevia.activity.TryOverActivity;
import com.calvevia.base.Config;
import com.calvevia.component.TryAttrGroup;
import com.calvevia.component.TryAttrGroupItem;
import com.calvevia.component.TryOverReportItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J29 Try tab, J30 try detail, J31 try done, J32 try over, and a repeated application. */
@RunWith(RobolectricTestRunner.class)
public class TryTest {

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(TryDetailActivity a) {
        // Waits up to 5000 ms for the group pager's adapter to be set before it is used.
        final ViewPager pager = (ViewPager) a.findViewById(R.id.group_viewPager);
        assertTrue(TestServer.await(() -> pager.getAdapter() != null, 5000));
        return pager;
    }

    /** Applies for a try on its detail page, picking the attribute items so labelled in turn. */
    private static Intent apply(int id, String... picks) throws Exception {
        TryDetailActivity a = TestServer.open("/try_detail?id=" + id);
        ViewPager pager = pager(a);
        // There must be exactly one pick per pager page.
        assertEquals(picks.length, pager.getAdapter().getCount());
        for (int i = 0; i < picks.length; i++) {
            // Before click i the pager must be on page i. A pick moves it on to the next page or,
            // on the last page, sends the application.
            assertEquals(i, pager.getCurrentItem());
            find(pager, picks[i]).performClick();
        }
        return sent(a);
    }

    private static Intent sent(TryDetailActivity a) {
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda stores what it polled, so the first non-null intent
        // from next() is the one returned.
        assertTrue(TestServer.await(() -> (next[0] = TestServer.next()) != null, 5000));
        // The detail page must finish itself once it has started the next screen.
        assertTrue(a.isFinishing());
        return next[0];
    }

    /**
     * Searches depth-first for the first TryAttrGroupItem whose label text equals label, and
     * returns null when none matches.
     */
    private static View find(View v, String label) {
        if (v instanceof TryAttrGroupItem && label.equals(text(v, R.id.label))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void tryTabShowsOpenAndOverTriesThatOpenTheirPages() throws Exception {
        // Tab index 2 holds TryFragment, and its list must show three tries.
        View tab = Open.tab(2, "TryFragment").getView();
        final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.try_list)).getRefreshableView();
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
        // Row 0 is an open try and row 2 a closed one. Their images open the detail and over pages
        // for ids 1 and 3.
        View open = list.getAdapter().getView(0, null, list);
        View over = list.getAdapter().getView(2, null, list);
        assertEquals("品牌甲", text(open, R.id.brand_label));
        assertEquals("10", text(open, R.id.try_num));
        assertEquals("40", text(over, R.id.total));
        assertTrue(text(over, R.id.time).endsWith("已截止"));
        open.findViewById(R.id.img).performClick();
        assertEquals(Config.TRY_DETAIL + "?id=1", TestServer.next().getDataString());
        over.findViewById(R.id.img).performClick();
        assertEquals(Config.TRY_OVER + "?id=3", TestServer.next().getDataString());
    }

    @Test
    public void applyingSendsTheTryWithTheChosenAttributes() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // 重选 on page 2 shows page 1 again, and the choice made there is the one sent
        TryDetailActivity a = TestServer.open("/try_detail?id=1");
        ViewPager pager = pager(a);
        find(pager, "70B").performClick();
        assertEquals(1, pager.getCurrentItem());
        // The 黑色 item is found first, then its parents are walked up to its TryAttrGroup to reach
        // that page's back_btn.
        View page2 = find(pager, "黑色");
        while (!(page2 instanceof TryAttrGroup)) page2 = (View) page2.getParent();
        page2.findViewById(R.id.back_btn).performClick();
        // Going back shows page 0 again. Picking 75B there replaces the earlier 70B, and 75B is
        // what the server stores under 尺码.
        assertEquals(0, pager.getCurrentItem());
        find(pager, "75B").performClick();
        assertEquals(1, pager.getCurrentItem());
        find(pager, "黑色").performClick();
        // The intent sent on success opens /try_done with the try id and issucess=true.
        Uri done = sent(a).getData();
        assertEquals("/try_done", done.getPath());
        assertEquals("1", done.getQueryParameter("id"));
        assertEquals("true", done.getQueryParameter("issucess"));
        assertEquals("75B", TestServer.api().applications().get(0).getJSONObject("attrs").getString("尺码"));
        // A second try, id 2, whose single page is picked as M, also succeeds.
        assertEquals("true", apply(2, "M").getData().getQueryParameter("issucess"));
    }

    @Test
    public void tryDonePageShowsTheResultAndTheProduct() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // The done page is started from the intent apply returned. Its WebView gets HTML through
        // loadDataWithBaseURL, and that HTML must name the try.
        final TryDoneActivity a = TestServer.start(apply(2, "S"));
        assertEquals("申请成功", text(a.findViewById(R.id.msg), R.id.title));
        final WebView web = (WebView) a.findViewById(R.id.webview);
        assertTrue(TestServer.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("真丝睡衣试用"));
    }

    @Test
    public void aRepeatedApplicationOpensTheFailurePage() throws Exception {
        TestServer.signIn("13800000001", "123456");
        // Try 2 is applied for with L twice. The second intent must carry issucess=false and open
        // the done page with the failure title and message.
        apply(2, "L");
        TryDoneActivity a = TestServer.start(apply(2, "L"));
        assertEquals("false", a.getIntent().getData().getQueryParameter("issucess"));
        assertEquals("申请失败", text(a.findViewById(R.id.msg), R.id.title));
        assertEquals("您已经申请过此款试用产品！", text(a.findViewById(R.id.msg), R.id.desc));
    }

    @Test
    public void tryOverPageShowsItsReportsWithImagePagers() throws Exception {
        TryOverActivity a = TestServer.open("/try_over?id=3");
        final LinearLayout reports = (LinearLayout) a.findViewById(R.id.desc_box);
        // The reports are added as children of desc_box, and the poll waits for both of them.
        assertTrue(TestServer.await(() -> reports.getChildCount() == 2, 5000));
        assertEquals("运动文胸试用", text(a.getWindow().getDecorView(), R.id.title));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.best_label));
        TryOverReportItem first = (TryOverReportItem) reports.getChildAt(0);
        assertEquals("跑步十公里不移位", text(first, R.id.report_title));
        // The first report has two content images, one image in p_img, and two indicator children.
        assertEquals(2, ((ViewPager) first.findViewById(R.id.content_img)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) first.findViewById(R.id.p_img)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.indicator)).getChildCount());
        // Tapping expand_icon must make expand_content visible.
        first.findViewById(R.id.expand_icon).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.expand_content).getVisibility());
    }
}
