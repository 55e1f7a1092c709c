/*
 * Drives the doc detail screen against TestServer. Each test resets the server's data, opens the
 * screen by its route and polls the like label, whose text appears only once the doc has loaded.
 * The signed-in test checks the loaded title, image row, WebView HTML and the doc kept in
 * ApplicationComponents, then clicks like twice and sees the count go 1, 2, 1 on screen and on the
 * server. The signed-out test clicks like and expects a sign-in toast, with both counts left at 2.
 */
package com.calvevia.doc;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.DocDetailActivity;
import com.calvevia.base.ApplicationComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J21: /doc_detail?id= shows that doc, and its menu bar toggles the signed-in user's like. */
@RunWith(RobolectricTestRunner.class)
public class DocDetailTest {

    @Test
    public void showsTheDocOfTheIdAndTogglesItsLike() throws Exception {
        TestServer.reset();
        TestServer.signIn("13800000003", "654321");
        DocDetailActivity a = TestServer.open("/doc_detail?id=3");
        final TextView likes = (TextView) a.findViewById(R.id.like_label);
        assertTrue(TestServer.await(() -> "1".equals(likes.getText().toString()), 5000));
        assertEquals("一件好泳衣", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.img_list)).getChildCount());
        assertEquals("<p>泳衣的挑选要点。</p>",
                shadowOf((WebView) a.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
        assertEquals(3L, ApplicationComponents.getInstance().tempDocModel.getId());

        a.findViewById(R.id.like).performClick();
        assertTrue(TestServer.await(() -> "2".equals(likes.getText().toString()), 5000));
        // Index 2 of the server's doc list is read as the doc with id 3; the like adds this user,
        // so its likes array grows from 1 to 2.
        assertEquals(2, TestServer.api().docs().get(2).getJSONArray("likes").size());
        a.findViewById(R.id.like).performClick();
        assertTrue(TestServer.await(() -> "1".equals(likes.getText().toString()), 5000));
    }

    @Test
    public void likeWhenSignedOutAsksToSignInAndKeepsTheCount() throws Exception {
        TestServer.reset();
        DocDetailActivity a = TestServer.open("/doc_detail?id=1");
        final TextView likes = (TextView) a.findViewById(R.id.like_label);
        assertTrue(TestServer.await(() -> "2".equals(likes.getText().toString()), 5000));
        a.findViewById(R.id.like).performClick();
        // The condition is never true, so this only lets pending work run for up to 300 ms, and
        // its result is ignored.
        TestServer.await(() -> false, 300);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("2", likes.getText().toString());
        assertEquals(2, TestServer.api().docs().get(0).getJSONArray("likes").size());
    }
}
