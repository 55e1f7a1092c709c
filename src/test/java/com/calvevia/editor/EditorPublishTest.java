/*
 * Publishes articles to the test server run by TestServer and inserts a signed-in user's old
 * articles as links, all through the editor's own buttons. A test resets TestServer and signs in,
 * builds a draft with editor(), adds images through pick(), then publish() presses the finish
 * button twice and waits for the progress dialog to open and close. Results are read from
 * TestServer.api().docs(), UploadFailStore and the link spans in the editor's paragraphs.
 * DraftBitmap and DraftUploadManager are also driven directly, to check how an image upload marks
 * itself done by decrementing the AtomicInteger it is given.
 */
package com.calvevia.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.activity.DocDetailActivity;
import com.calvevia.base.Urls;
import com.calvevia.editor.editor.EditorActivity;
import com.calvevia.editor.editor.MyUrlSpan;
import com.calvevia.editor.editor.RicherEditText;
import com.calvevia.editor.longagocardlist.CardListActivity;
import com.calvevia.editor.upload.DraftBitmap;
import com.calvevia.editor.upload.DraftUploadManager;
import com.calvevia.editor.upload.UploadFailStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedString;

import static com.calvevia.editor.EditorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: publishing an article to the stand-in server (J37) and inserting old articles (J39),
 * from the editor's buttons as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorPublishTest {

    private final EditorScreens screens = new EditorScreens();

    @After
    public void closeScreens() {
        screens.close();
    }

    /**
     * Writes a PNG under the app's cache dir and returns its path, so images can be picked and
     * later deleted.
     */
    private static String png(String name) throws Exception {
        return EditorScreens.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), name)).getPath();
    }

    /**
     * Opens a new single-cover article from a fresh home, with the title set and the text typed
     * into the first block.
     */
    private EditorActivity editor(String title, String text) {
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_single);
        ((EditText) editor.findViewById(R.id.cover_title)).setText(title);
        RicherEditText first = (RicherEditText) blocks(editor).get(0);
        first.requestFocus();
        first.getText().append(text);
        idle();
        return editor;
    }

    /** Taps the button that opens the picker and hands back the paths as the picker would. */
    private static void pick(Activity editor, int button, String path) {
        click(editor, button);
        // The picker is never run; its result goes back to the editor under "selectedPhotos" as if
        // a photo had been chosen.
        IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedPhotos", new String[]{path}));
        idle();
    }

    /** "完成" saves, then "发表" publishes; true once the progress dialog has closed. */
    private static boolean publish(Activity editor) {
        click(editor, R.id.act_editor_finish);
        click(editor, R.id.act_editor_finish);
        // An array lets the lambda store the dialog it found, since a lambda can only capture
        // effectively final locals.
        final Dialog[] progress = new Dialog[1];
        // Waits up to 5 s for a showing dialog, then up to 10 s for it to close, advancing 100 ms
        // per check. && stops at the first wait that times out, and publish then returns false.
        return TestServer.await(() -> (progress[0] = ShadowDialog.getLatestDialog()) != null
                && progress[0].isShowing(), 5000)
                && TestServer.await(() -> {
                    later(100);
                    return !progress[0].isShowing();
                }, 10000);
    }

    @Test
    public void publishingSendsImagesThenTheArticleAndFailuresGoToTheFailedBox() throws Exception {
        TestServer.reset();
        TestServer.signIn("13800000003", "654321");
        // The count before publishing, so docs and docs + 1 are the indexes of the two articles
        // this test publishes.
        int docs = TestServer.api().docs().size();
        // a single-cover article without a cover is published too
        assertTrue(publish(editor("无封面", "正文")));
        assertNull(TestServer.api().docs().get(docs).getString("front_img"));
        EditorActivity editor = editor("新文章", "正文");
        pick(editor, R.id.act_editor_album, png("body.png"));
        pick(editor, R.id.act_editor_cover_container, png("cover.png"));
        assertTrue(publish(editor));
        assertEquals(docs + 2, TestServer.api().docs().size());
        JSONObject doc = TestServer.api().docs().get(docs + 1);
        assertEquals("新文章", doc.getString("title"));
        assertEquals(3, doc.getLongValue("user_id"));
        assertEquals(1, doc.getIntValue("is_select"));
        assertTrue(doc.getString("content").contains("正文"));
        // The published article opens at /doc_detail with its id, and the detail page must show
        // its title.
        DocDetailActivity detail = TestServer.open("/doc_detail?id=" + doc.getLongValue("id"));
        final TextView title = (TextView) detail.findViewById(R.id.title);
        assertTrue(TestServer.await(() -> "新文章".equals(title.getText().toString()), 5000));

        // an image gone before publishing: its upload fails, the article is not sent
        int failed = UploadFailStore.getInstance().getOrderedDraft().size();
        editor = editor("失败", "正文");
        String gone = png("gone.png");
        pick(editor, R.id.act_editor_album, gone);
        // The image file is deleted after it is picked but before publishing, so its upload fails.
        assertTrue(new File(gone).delete());
        assertTrue(publish(editor));
        // No new doc is added; the failed box grows by one, with this draft first.
        assertEquals(docs + 2, TestServer.api().docs().size());
        assertEquals(failed + 1, UploadFailStore.getInstance().getOrderedDraft().size());
        assertEquals("失败", UploadFailStore.getInstance().getOrderedDraft().get(0).getTitle());

        // a cancelled image is counted as done and not tried again
        final AtomicInteger uploading = new AtomicInteger(1);
        DraftBitmap image = new DraftBitmap(uploading);
        image.setImagePath(png("cancelled.png"));
        image.setCancel(true);
        DraftUploadManager.getInstance().uploadDraft(image);
        assertTrue(TestServer.await(() -> uploading.get() == 0, 5000));
        Thread.sleep(300);
        // After a further 300 ms the retry count reads 5 and the counter is still 0: the cancelled
        // image was not tried again or counted a second time.
        assertEquals(5, image.getRetry());
        assertEquals(0, uploading.get());
        // an HTTP error whose answer carries a failure code fails the last try once: counted as done once
        AtomicInteger refused = new AtomicInteger(1);
        image = new DraftBitmap(refused);
        // Retry 0 makes this the last try, so the 401 answer, with its failure code in the body,
        // ends the upload and lowers the counter exactly once, from 1 to 0.
        image.setRetry(0);
        image.getCallback().failure(RetrofitError.httpError("/api/upload_image", new Response("/api/upload_image", 401, "",
                Collections.<Header>emptyList(), new TypedString("{\"responseBody\":{\"responseInfo\":{\"reasons\":"
                + "{\"code\":\"1021\",\"msg\":\"Token验证失败\"}}}}")), null, null));
        assertEquals(0, refused.get());
    }

    @Test
    public void oldArticlesOfTheSignedInUserGoInAsLinks() throws Exception {
        TestServer.reset();
        TestServer.signIn("13800000001", "123456");
        EditorActivity editor = editor("旧文", "见：");
        click(editor, R.id.act_editor_more);
        click(editor, R.id.act_editor_old_article);
        CardListActivity cards = screens.open(CardListActivity.class, shadowOf(editor).getNextStartedActivity());
        final RecyclerView list = (RecyclerView) cards.findViewById(R.id.cardlist_recycler);
        assertTrue(TestServer.await(() -> list.getAdapter().getItemCount() == 5, 5000));
        // A RecyclerView has no child views until it is measured and laid out, so this gives it a
        // 480 x 1600 size before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        // Picking two cards puts the count into the finish button; pressing it closes the card
        // list.
        assertEquals("完成(2)", ((TextView) cards.findViewById(R.id.finish)).getText().toString());
        click(cards, R.id.finish);
        assertTrue(cards.isFinishing());

        List<String> links = new ArrayList<>();
        for (View block : blocks(editor)) {
            // Every block here is a text block, because only text was typed and links were
            // inserted.
            RicherEditText p = (RicherEditText) block;
            for (MyUrlSpan span : p.getText().getSpans(0, p.length(), MyUrlSpan.class)) {
                links.add(span.getLinkTitle() + " " + span.getLinkUrl());
            }
        }
        List<String> expected = new ArrayList<>();
        // The links expected are the titles and detail URLs of user 1's docs, built with the app
        // host.
        for (JSONObject doc : TestServer.api().docs()) {
            if (doc.getLongValue("user_id") == 1) expected.add(doc.getString("title") + " "
                    + Urls.getAppHost() + "/doc_detail?id=" + doc.getLongValue("id"));
        }
        // Exactly the two picked cards become links, and each link must be one of that user's
        // docs.
        assertEquals(2, links.size());
        assertTrue(expected.containsAll(links));
    }
}
