/*
 * Exercises the Baike tab fragment and its question bubble, the question page, and a point's
 * detail page, against the test server. openTab reaches the fragment through Open.tab and waits
 * for four rows. It fills frag, tab, ptr and list, which row and the tests then read, so openTab
 * must run first in any test that uses them. Timed behaviour is driven by idling Robolectric's
 * main looper for a set duration, while network results are polled with TestServer.await.
 */
package com.calvevia.baike;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.BaikeQuestionActivity;
import com.calvevia.component.QuestionPoint;
import com.calvevia.fragment.BaikeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J26 Baike tab, J27 question page, J28 baike detail. */
@RunWith(RobolectricTestRunner.class)
public class BaikeTest {

    /**
     * Set by openTab. It stays null in tests that never call it.
     */
    private BaikeFragment frag;
    private View tab;
    private PullToRefreshListView ptr;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    private void openTab() throws Exception {
        // Tab index 1 holds the fragment tagged BaikeFragment.
        frag = (BaikeFragment) Open.tab(1, "BaikeFragment");
        tab = frag.getView();
        ptr = (PullToRefreshListView) tab.findViewById(R.id.list);
        list = ptr.getRefreshableView();
        // The wait ends only when the adapter exists and holds exactly four rows, the one page the
        // later pull-up treats as the last.
        assertTrue(TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 5000));
    }

    /**
     * Builds row i afresh from the adapter with no recycled view, so each call returns a new view.
     */
    private View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void baikeTabShowsVoteAndBaikeRowsPagesAndPollsAQuestion() throws Exception {
        openTab();
        // Row 0 is a vote row with two options, and row 1 is a baike row with three points.
        View vote = row(0);
        assertEquals("钢圈", text(vote, R.id.option1));
        assertEquals("无钢圈", text(vote, R.id.option2));
        assertEquals(3, ((ViewGroup) row(1).findViewById(R.id.point_box)).getChildCount());
        assertEquals("上胸围减下胸围得到罩杯。", text(row(1), R.id.summary_content));

        // one page of four rows: a pull up says it is the last
        frag.onPullUpToRefresh(ptr);
        // Idling the main looper runs the posted work, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab.getContext().getString(R.string.last_page), ShadowToast.getTextOfLatestToast());

        // the question bubble comes after 3 s and opens its question
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final ViewGroup question = (ViewGroup) tab.findViewById(R.id.question);
        // The bubble is added to the question container, and the poll waits for its one child.
        assertTrue(TestServer.await(() -> question.getChildCount() == 1, 5000));
        QuestionPoint point = (QuestionPoint) question.getChildAt(0);
        assertEquals("A罩杯适合什么款式？", text(point, R.id.title));
        point.findViewById(R.id.point_box).performClick();
        // Clicking the point starts the answer screen for question id 1 in the app's URI scheme.
        assertEquals("calvevia://app/answer?id=1", TestServer.next().getDataString());
    }

    @Test
    public void refreshesKeepOneQuestionPollThatEndsWithTheTab() throws Exception {
        openTab();
        // A one-element array lets the anonymous listener count the bubbles that are added.
        final int[] points = {0};
        ((ViewGroup) tab.findViewById(R.id.question)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { points[0]++; }
            public void onChildViewRemoved(View parent, View child) { }
        });
        // A pull-down refresh must not start a second poll. Once it ends and 3 s pass, exactly one
        // bubble is added, and no more within 500 ms.
        frag.onPullDownToRefresh(ptr);
        assertTrue(TestServer.await(() -> !frag.isRefresh(), 5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestServer.await(() -> points[0] == 1, 5000));
        assertFalse(TestServer.await(() -> points[0] > 1, 500));

        // Removing the fragment must end its timer. After 30 s of idling, the looper's next
        // scheduled task time must be Duration.ZERO.
        frag.getFragmentManager().beginTransaction().remove(frag).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsPageOne() throws Exception {
        // The first page load goes to this host and ends in the 非法请求 toast.
        System.setProperty("api.host", TestServer.start() + "/down"); // every call answers 404
        frag = (BaikeFragment) Open.tab(1, "BaikeFragment");
        assertTrue(TestServer.await(() -> "非法请求".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // With TestServer.start() called again, a pull-up with a null view must fill the list with
        // page one's four rows instead of treating the failed page as loaded.
        TestServer.start();
        frag.onPullUpToRefresh(null);
        final ListView l = ((PullToRefreshListView) frag.getView().findViewById(R.id.list)).getRefreshableView();
        assertTrue(TestServer.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == 4, 5000));
    }

    @Test
    public void questionPageShowsTheQuestionOfItsIdWithItsAnswersAndTheAnswerDialog() throws Exception {
        // The page is opened for id 1. The poll waits for both the answers adapter and a non-empty
        // question text.
        final BaikeQuestionActivity a = TestServer.open("/answer?id=1");
        final ListView answers = (ListView) a.findViewById(R.id.list);
        assertTrue(TestServer.await(() -> answers.getAdapter() != null
                && text(a.getWindow().getDecorView(), R.id.question).length() > 0, 5000));
        assertEquals("A罩杯适合什么款式？", text(a.getWindow().getDecorView(), R.id.question));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.comments_num));
        assertEquals(2, answers.getAdapter().getCount());
        assertEquals("花花", text(answers.getAdapter().getView(1, null, answers), R.id.name));

        a.findViewById(R.id.edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is confirmed with nothing typed. After idling, it must be closed and the 提交成功
        // toast shown.
        d.getWindow().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPointOfABaikeRowOpensItsPageWithTheMenuBar() throws Exception {
        openTab();
        ((ViewGroup) row(1).findViewById(R.id.point_box)).getChildAt(1).performClick();
        Activity detail = TestServer.start(TestServer.next());
        assertEquals(TestServer.start() + "/baike/point/2",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("有用", text(detail.getWindow().getDecorView(), R.id.youyong_label));
    }
}
