/*
 * Checks the doc list screens reached from the DocTags buttons and from a tag item. Each click
 * starts an activity whose intent TestServer.next() hands back and TestServer.start() launches,
 * and the tests then poll the list's row count. setUp resets the server's data and gives every
 * test a bare host Activity to build those views on. offline() switches the api.host property
 * between a local server that fails every call and TestServer, so paging can be checked after
 * failed requests.
 */
package com.calvevia.doc;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.HwListActivity;
import com.calvevia.activity.JxListActivity;
import com.calvevia.activity.TagActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.component.MainFocusItemTag;
import com.calvevia.fragment.DocTags;
import com.calvevia.model.TagModel;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J19, J20, J25: the good-things, selected and tag lists, as DocTags and a tag open them. */
@RunWith(RobolectricTestRunner.class)
public class DocListsTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        host = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Builds a fresh row view from the unwrapped adapter, so row 0 is the first doc even with a
     * header present, and the row need not be on screen.
     */
    private String title(ListView list, int row) {
        ViewGroup item = (ViewGroup) Screens.rows(list).getView(row, null, list);
        return ((TextView) item.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void goodThingsListPagesAndRefreshes() throws Exception {
        TestServer.api().docs().get(3).put("is_good", 1); // six good docs: pages of five and one
        new DocTags(host).findViewById(R.id.hw_img).performClick();
        HwListActivity a = TestServer.start(TestServer.next());
        final ListView list = (ListView) a.findViewById(R.id.list);
        // With six good docs, page one holds five rows and onLoadMore adds the sixth; a third page
        // is empty, so the last_page toast shows.
        assertTrue(TestServer.await(() -> Screens.count(list) == 5, 5000));
        assertEquals("第一次买无钢圈", title(list, 0));
        a.onLoadMore();
        assertTrue(TestServer.await(() -> Screens.count(list) == 6, 5000));
        assertEquals("六款文胸一次试穿", title(list, 5));
        a.onLoadMore();
        // Never true: it only waits up to 300 ms for the toast, and the result is ignored.
        TestServer.await(() -> false, 300);
        assertEquals(a.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
        // A refresh starts again at page one and replaces the rows, so the count falls back to 5
        // rather than growing.
        a.onRefresh();
        assertTrue(TestServer.await(() -> Screens.count(list) == 5, 5000));
    }

    /** Points the app at a server that answers every request with HTTP 503, or back at the stand-in. */
    private static void offline(boolean off) throws IOException {
        if (!off) {
            TestServer.start();
            return;
        }
        // Port 0 lets the system pick a free port, which getAddress() reads back; a length of -1
        // sends the 503 with no body.
        HttpServer down = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        down.createContext("/", x -> { x.sendResponseHeaders(503, -1); x.close(); });
        down.start();
        System.setProperty("api.host", "http://localhost:" + down.getAddress().getPort());
    }

    @Test
    public void failedPagesAreAskedForAgain() throws Exception {
        TestServer.api().docs().get(3).put("is_good", 1);
        offline(true);
        new DocTags(host).findViewById(R.id.hw_img).performClick();
        HwListActivity a = TestServer.start(TestServer.next());
        new DocTags(host).findViewById(R.id.jx_img).performClick();
        JxListActivity b = TestServer.start(TestServer.next());
        // Both first pages fail, one toast each.
        assertTrue(TestServer.await(() -> ShadowToast.shownToastCount() >= 2, 5000));
        offline(false);
        a.onLoadMore(); // no first page yet: page 1 again
        // The selected list also retries its first page and shows its two selected docs.
        b.onLoadMore();
        final ListView list = (ListView) a.findViewById(R.id.list);
        final ListView jx = (ListView) b.findViewById(R.id.list);
        assertTrue(TestServer.await(() -> Screens.count(list) == 5 && Screens.count(jx) == 2, 5000));
        offline(true);
        a.onLoadMore();
        // A failed second page adds a third toast, and the next onLoadMore must ask for that page
        // again, which brings the count to 6.
        assertTrue(TestServer.await(() -> ShadowToast.shownToastCount() >= 3, 5000));
        offline(false);
        a.onLoadMore();
        assertTrue(TestServer.await(() -> Screens.count(list) == 6, 5000));
    }

    @Test
    public void selectedListShowsSelectedDocsThatOpenTheirDetail() throws Exception {
        new DocTags(host).findViewById(R.id.jx_img).performClick();
        JxListActivity a = TestServer.start(TestServer.next());
        final ListView list = (ListView) a.findViewById(R.id.list);
        assertTrue(TestServer.await(() -> Screens.count(list) == 2, 5000));
        ViewGroup row = (ViewGroup) Screens.rows(list).getView(0, null, list);
        assertEquals("精选：海边泳衣", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.img).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Clicking a row's image starts the detail route for that doc's id and also keeps the doc
        // in ApplicationComponents.
        assertEquals("calvevia://app/doc_detail?id=6", detail.getDataString());
        assertEquals(6L, ApplicationComponents.getInstance().tempDocModel.getId());

        a.finish(); // a later list shows its loading dialog in its own window
        JxListActivity b = TestServer.start(a.getIntent());
        // Equal tokens show that the new loading dialog is attached to b's window, not to the
        // finished a.
        assertSame(b.getWindow().getAttributes().token, ShadowDialog.getLatestDialog().getWindow().getAttributes().token);
    }

    @Test
    public void tagPageListsTheDocsWithThatTag() throws Exception {
        TagModel tag = new TagModel();
        tag.setName("文胸");
        MainFocusItemTag item = new MainFocusItemTag(host);
        item.setTagModel(tag);
        item.initData();
        item.performClick();
        TagActivity a = TestServer.start(TestServer.next());
        final ListView list = (ListView) a.findViewById(R.id.list);
        // Four docs carry this tag, and the page's title shows the tag name.
        assertTrue(TestServer.await(() -> Screens.count(list) == 4, 5000));
        assertEquals("文胸", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("五套睡衣横评", title(list, 1));
    }
}
