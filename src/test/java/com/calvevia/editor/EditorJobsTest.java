/*
 * Drives the article editor under Robolectric the way the editor home starts it, and checks
 * results on screen, in the per-user draft store and in files under Constant.APP_SD_PATH. Each
 * test has its own EditorScreens, which opens the home and editor activities and closes them after
 * the test. signIn stores a fresh "id", and later lines use that id to build the paths of
 * article.json and recover.json. Tests type into RicherEditText blocks, press toolbar buttons by
 * id and answer MaterialDialogs. They then finish the editor and read the saved EditorDraft back
 * through ArticleStore, or count the rows of the home list.
 */
package com.calvevia.editor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.text.Editable;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.R;
import com.calvevia.editor.base.Setting;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.cache.ArticleStore;
import com.calvevia.editor.colorspan.ColorItem;
import com.calvevia.editor.colorspan.EditorColorAdapter;
import com.calvevia.editor.editor.DraftBody;
import com.calvevia.editor.editor.EditorAutoSave;
import com.calvevia.editor.editor.EditorActivity;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.editor.HrView;
import com.calvevia.editor.editor.ImageSpanView;
import com.calvevia.editor.editor.MyUrlSpan;
import com.calvevia.editor.editor.RicherEditText;
import com.calvevia.editor.editor.RicherType;
import com.calvevia.editor.upload.DraftMitan;
import com.calvevia.service.CacheService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.calvevia.editor.EditorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs, each started as the editor home starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /**
     * JUnit makes a new instance for every test, so each test has its own set of opened screens,
     * and closeScreens closes only that set.
     */
    private final EditorScreens screens = new EditorScreens();

    /** A user of its own for each test: drafts are kept per user in files. */
    @Before
    public void signIn() {
        // The value changes from one test to the next, so each test's article.json and
        // recover.json sit in a folder of their own under Constant.APP_SD_PATH.
        CacheService.set(RuntimeEnvironment.getApplication(), "id", System.nanoTime());
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    /**
     * Returns the i-th RicherEditText among the editor's blocks. Only text blocks are counted, so
     * HrView and ImageSpanView are skipped: with blocks [p, h1, hr, li], paragraph(editor, 2) is
     * the li. Returns null when there are no more than i text blocks.
     */
    private static RicherEditText paragraph(Activity editor, int i) {
        int n = 0;
        // n++ == i compares before it increments, so the first text block is index 0, and non-text
        // views never advance n.
        for (View v : blocks(editor)) if (v instanceof RicherEditText && n++ == i) return (RicherEditText) v;
        return null;
    }

    @Test
    public void writeStylesAndBlocksAreSavedAndReopened() {
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_single);
        ((EditText) editor.findViewById(R.id.cover_title)).setText("标题");
        RicherEditText p = paragraph(editor, 0);
        p.requestFocus();
        p.getText().append("hello world");
        // Inserting "\n" at offset 5 of "hello world" splits the paragraph there: "hello" stays in
        // block 0 and " world", with its leading space, becomes block 1.
        p.setSelection(5);
        p.getText().insert(5, "\n");
        idle();
        assertEquals("hello", paragraph(editor, 0).getText().toString());
        RicherEditText second = paragraph(editor, 1);
        assertEquals(" world", second.getText().toString());
        // backspace at the start of the second paragraph joins it to the first
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(1, blocks(editor).size());
        // The selection 0..5 covers "hello", and the bold button must lay exactly one BOLD
        // StyleSpan over it.
        p.setSelection(0, 5);
        idle();
        click(editor, R.id.act_editor_style_bold_btn);
        StyleSpan[] bold = p.getText().getSpans(0, 5, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());

        // a new paragraph at the end, made a heading, then a rule after it
        p.setSelection(p.length());
        p.getText().insert(p.length(), "\n");
        idle();
        RicherEditText head = paragraph(editor, 1);
        assertTrue(head.hasFocus());
        head.getText().append("要点");
        // One tap of the paragraph type button turns a plain paragraph into h1.
        click(editor, R.id.act_editor_paragraph_type);
        assertEquals(RicherType.h1, head.getRicherType());
        // The rule goes in after the heading at block index 2, and paragraph(editor, 2) finds the
        // text block after it by skipping the HrView.
        click(editor, R.id.act_editor_hr);
        assertTrue(blocks(editor).get(2) instanceof HrView);
        // a list item; Enter at its end continues the list, the next one becomes a quote
        RicherEditText item = paragraph(editor, 2);
        item.requestFocus();
        item.getText().append("一");
        click(editor, R.id.act_editor_ul);
        // Enter at the end of the list item gives a fourth text block that is also li. The
        // blockquote button then changes that block, so the saved types end with li, blockquote.
        item.getText().append("\n");
        idle();
        RicherEditText quote = paragraph(editor, 3);
        assertEquals(RicherType.li, quote.getRicherType());
        click(editor, R.id.act_editor_blockquote);
        quote.getText().append("引用");
        // a link added at the end of the first paragraph, then edited
        p.requestFocus();
        p.setSelection(p.length());
        click(editor, R.id.act_editor_link);
        MaterialDialog link = dialog();
        ((EditText) link.findViewById(R.id.dialog_link_title)).setText("站点");
        ((EditText) link.findViewById(R.id.dialog_link_address)).setText("example.com");
        link.getActionButton(DialogAction.POSITIVE).performClick();
        MyUrlSpan[] urls = p.getText().getSpans(0, p.length(), MyUrlSpan.class);
        assertEquals("http://example.com", urls[0].getLinkUrl());
        // A caret one character past the span start lies inside the link, so the link button edits
        // that span rather than adding a new one. The same dialog object is filled again with the
        // new address.
        p.setSelection(p.getText().getSpanStart(urls[0]) + 1);
        idle();
        click(editor, R.id.act_editor_link);
        ((EditText) link.findViewById(R.id.dialog_link_address)).setText("http://example.org");
        link.getActionButton(DialogAction.POSITIVE).performClick();
        // The link title sits between a space typed before it and a space added after it. When
        // saved, that trailing space comes out as &nbsp;.
        assertEquals("hello world 站点 ", p.getText().toString());

        editor.finish();
        idle();
        // The newest draft comes first in getOrderedArticle, and this test has saved only the one
        // draft.
        String id = ArticleStore.getInstance().getOrderedArticle().get(0).getId();
        EditorDraft saved = ArticleStore.getInstance().getArticle(id);
        assertEquals("标题", saved.getTitle());
        List<String> types = new ArrayList<>();
        for (DraftBody body : saved.getBody()) types.add(body.getType());
        assertEquals("[p, h1, hr, li, blockquote]", types.toString());
        assertEquals("<b>hello</b> world <a href=\"http://example.org\">站点</a>&nbsp;", saved.getBody().get(0).getValue());

        // opened again by id, the link can be removed
        EditorActivity again = screens.editor(new Intent(editor, EditorActivity.class).putExtra("draftId", id));
        RicherEditText first = paragraph(again, 0);
        assertEquals(5, blocks(again).size());
        assertEquals(1, first.getText().getSpans(0, 5, StyleSpan.class).length);
        first.requestFocus();
        // The caret just after "站" is inside the link. The dialog's NEUTRAL action then removes
        // the span altogether.
        first.setSelection(first.getText().toString().indexOf("站") + 1);
        idle();
        click(again, R.id.act_editor_link);
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(0, first.getText().getSpans(0, first.length(), MyUrlSpan.class).length);
        // text selected from right to left becomes a link from the style bar
        first.setSelection(5, 0);
        click(again, R.id.act_editor_style_link_btn);
        ((EditText) dialog().findViewById(R.id.dialog_link_address)).setText("example.net");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("hello", first.getText().getSpans(0, 5, MyUrlSpan.class)[0].getLinkTitle());
    }

    /**
     * Counts the rows of the home list for whichever tab is showing.
     */
    private static int rows(MainEditorActivity home) {
        return ((ListView) home.findViewById(R.id.main_editor_list)).getAdapter().getCount();
    }

    /**
     * Clicks a row and returns the intent the home started next. Callers that expect only a dialog
     * from the tap ignore the result.
     */
    private static Intent tapRow(MainEditorActivity home, int position) {
        shadowOf((ListView) home.findViewById(R.id.main_editor_list)).performItemClick(position);
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private EditorActivity draft(MainEditorActivity home, String title) {
        EditorActivity editor = screens.newArticle(home, R.id.main_editor_new_single);
        ((EditText) editor.findViewById(R.id.cover_title)).setText(title);
        return editor;
    }

    @Test
    public void homeOpensNewArticlesDraftsAndFailedSends() {
        MainEditorActivity home = screens.home();
        // The multi-cover button starts its editor with "type" 1; the single-cover one, used by
        // draft(), gives 0.
        click(home, R.id.main_editor_new_multi);
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
        EditorActivity editor = draft(home, "草稿一");
        assertEquals(0, editor.getIntent().getIntExtra("type", -1));
        editor.finish();
        idle();
        // Finishing the editor saved the draft, so the draft tab lists one row. Tapping it reopens
        // the editor with "draftId" and the saved title.
        assertEquals(1, rows(home));
        Intent intent = tapRow(home, 0);
        assertNotNull(intent.getStringExtra("draftId"));
        assertEquals("草稿一", ((EditText) screens.editor(intent).findViewById(R.id.cover_title)).getText().toString());

        // a send that failed shows in the failed box, which can drop it
        DraftMitan job = new DraftMitan();
        job.setEditorDraft(ArticleStore.getInstance().getArticle(intent.getStringExtra("draftId")));
        // The upload callback's failure path is what puts the draft into the failed box; no real
        // send is made.
        job.getCallback().uploadFail(new Exception("offline"), null);
        click(home, R.id.main_editor_tab_fail);
        assertEquals(1, rows(home));
        // the home opened again reads the failed box back from its file
        home = screens.home();
        click(home, R.id.main_editor_tab_fail);
        assertEquals(1, rows(home));
        tapRow(home, 0);
        // The failed row's dialog drops the entry through its NEUTRAL action, leaving the tab
        // empty.
        dialog().getActionButton(DialogAction.NEUTRAL).performClick();
        idle();
        assertEquals(0, rows(home));
    }

    @Test
    public void deletedDraftGoesToRecycleBinRestoresAndIsPurgedAfter30Days() throws Exception {
        MainEditorActivity home = screens.home();
        EditorActivity editor = draft(home, "回收");
        editor.finish();
        idle();
        editor = screens.editor(tapRow(home, 0));
        // an unsaved edit is dropped with the draft, not saved back
        ((EditText) editor.findViewById(R.id.cover_title)).setText("改过");
        click(editor, R.id.act_editor_add);
        // The delete item in the editor's add menu closes the editor and moves the draft to the
        // recycle bin. The title typed just before is not saved with it.
        dialog().findViewById(R.id.dialog_editor_add_delete).performClick();
        idle();
        assertEquals("文章进入回收站并于30天后删除", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals(0, rows(home));
        click(home, R.id.main_editor_tab_recover);
        assertEquals(1, rows(home));
        tapRow(home, 0);
        // POSITIVE on a recycle-bin row restores the draft: the bin empties and the draft tab
        // shows it again.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, rows(home));
        click(home, R.id.main_editor_tab_draft);
        assertEquals(1, rows(home));

        // deleted again: the tip is not shown twice; 30 days on, the home empties the bin
        ShadowToast.reset();
        editor = screens.editor(tapRow(home, 0));
        click(editor, R.id.act_editor_add);
        dialog().findViewById(R.id.dialog_editor_add_delete).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        home = screens.home();
        click(home, R.id.main_editor_tab_recover);
        assertEquals(1, rows(home));
        // The recycle bin index lives in the signed-in user's folder, named by the id stored in
        // signIn.
        File index = new File(Constant.APP_SD_PATH + "/" + CacheService.getLong(home, "id") + "/recover.json");
        // Seconds, not milliseconds: now/1000 minus 30 * 24 * 3600 = 2,592,000, which is exactly
        // 30 days back and still fits in an int.
        long monthAgo = System.currentTimeMillis() / 1000 - 30 * 24 * 3600;
        // The regex matches every "create_time": followed by digits, so all entries in the index
        // are aged, however many there are. A new home then purges them and the tab shows 0 rows.
        FileUtil.writeString(index.getPath(), FileUtil.readString(index.getPath())
                .replaceAll("\"create_time\":\\d+", "\"create_time\":" + monthAgo));
        home = screens.home();
        click(home, R.id.main_editor_tab_recover);
        assertEquals(0, rows(home));
    }

    @Test
    public void capsOfTitleAndSummaryAndThePasteLimit() {
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_single);
        // the title holds 32 (a Chinese character 1, a Latin one a half): extra typing is cut at its end
        EditText title = (EditText) editor.findViewById(R.id.cover_title);
        // 64 Latin digits at a half each fill the 32 exactly, so "xyz" overflows and is dropped
        // while all 64 stay.
        String latin = "0123456789012345678901234567890123456789012345678901234567890123";
        title.setText(latin + "xyz");
        idle();
        assertEquals(latin, title.getText().toString());

        // the summary holds 44
        click(editor, R.id.act_editor_more);
        click(editor, R.id.act_editor_summary);
        MaterialDialog summary = dialog();
        EditText text = (EditText) summary.findViewById(R.id.dialog_summary);
        // 45 copies of one Chinese character, one over the cap of 44, so the counter shows 44 - 45
        // = -1 and POSITIVE is refused with a toast.
        String long45 = new String(new char[45]).replace('\0', '导');
        text.setText(long45);
        assertEquals("-1", ((android.widget.TextView) summary.findViewById(R.id.dialog_count)).getText().toString());
        summary.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("导语不能超过44字", ShadowToast.getTextOfLatestToast());
        text.setText(long45.substring(1));
        // With 44 characters the summary is accepted and copied to cover_summary on the editor.
        summary.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(long45.substring(1), ((android.widget.TextView) editor.findViewById(R.id.cover_summary)).getText().toString());

        // a paste adds one paragraph a line, unless the draft would pass 20000 characters
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        RicherEditText p = paragraph(editor, 0);
        p.requestFocus();
        // The clip has three lines, "甲", an empty one and "乙", so blocks 0, 1 and 2 are filled and
        // paragraph 2 reads "乙".
        clipboard.setPrimaryClip(ClipData.newPlainText("", "甲\n\n乙"));
        p.onTextContextMenuItem(android.R.id.paste);
        assertEquals("乙", paragraph(editor, 2).getText().toString());
        editor.finishEdit();
        // 20000 characters on top of what the draft already holds pass the limit, so the paste is
        // cancelled with a toast and adds no block.
        clipboard.setPrimaryClip(ClipData.newPlainText("", new String(new char[20000]).replace('\0', 'x')));
        paragraph(editor, 2).onTextContextMenuItem(android.R.id.paste);
        assertEquals("内容超出字数限制，自动取消拷贝", ShadowToast.getTextOfLatestToast());
        // a clip without text pastes nothing (and fails in no subscriber)
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/1")));
        paragraph(editor, 2).onTextContextMenuItem(android.R.id.paste);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Event")) assertNotEquals(android.util.Log.ERROR, log.type);
        // Three blocks are still there: the paste cancelled for length and the empty paste added
        // none.
        assertEquals(3, blocks(editor).size());
    }

    private static RecyclerView row(Activity editor, int id) {
        return (RecyclerView) editor.findViewById(id);
    }

    @Test
    public void coloursFromQuickRowAndFullPaletteWhichIsRememberedAsRecent() throws Exception {
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_single);
        RicherEditText p = paragraph(editor, 0);
        p.requestFocus();
        p.getText().append("红色文字");
        p.setSelection(0, 2);
        idle();
        click(editor, R.id.act_editor_style_color_btn);
        later(400);
        // Child 1 of the quick colour row gives #ff583d to the selected first two characters.
        row(editor, R.id.frg_color_span).getChildAt(1).performClick();
        ForegroundColorSpan[] spans = p.getText().getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#ff583d"), spans[0].getForegroundColor());

        // a full palette colour replaces it and comes first among the recent ones, kept in the settings
        RecyclerView full = row(editor, R.id.frg_color_span_full);
        // Child 2 of the full palette gives #019b79. The old span over 0..2 is replaced, not
        // stacked, so exactly one span stays.
        full.getChildAt(2).findViewById(R.id.item_color_full).performClick();
        later(100);
        int picked = Color.parseColor("#019b79");
        spans = p.getText().getSpans(0, 2, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(picked, spans[0].getForegroundColor());
        // The picked colour becomes item 0 of the recent row.
        assertEquals(picked, ((ColorItem) ((EditorColorAdapter) row(editor, R.id.frg_color_span_top).getAdapter()).getItem(0)).getColor());
        // its cell, a placeholder before, no longer shows the placeholder's drawable
        assertNull(((android.widget.ImageView) row(editor, R.id.frg_color_span_top).getChildAt(0).findViewById(R.id.item_color)).getDrawable());
        String saved = "";
        // The setting may be written after the click returns, so this polls up to 50 times, 100 ms
        // apart (about 5 s), until the saved JSON contains the picked colour.
        for (int i = 0; i < 50 && !saved.contains(String.valueOf(picked)); i++) {
            Thread.sleep(100);
            saved = Setting.getInstance().loadString("color_data");
        }
        List<ColorItem> colors = new Gson().fromJson(saved, new TypeToken<List<ColorItem>>() { }.getType());
        // Among the saved colours, only the picked one has a positive weight.
        for (ColorItem item : colors) assertEquals(item.getColor() == picked, item.getWeight() > 0);
    }

    @Test
    public void sharedTextAndImageOpenTheEditorAndAreAutosaved() throws Exception {
        File png = png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.png"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_TEXT, "分享的文字").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png));
        // The app's manifest must route a png ACTION_SEND to EditorActivity, so this resolves the
        // share as the system would.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(EditorActivity.class.getName(), target.activityInfo.name);
        EditorActivity editor = screens.editor(share);
        assertEquals("分享的文字", paragraph(editor, 0).getText().toString());
        // the shared content is a change: the finish button offers 完成, which saves it
        assertEquals("完成", ((TextView) editor.findViewById(R.id.act_editor_finish)).getText().toString());
        // The shared text fills block 0, and the shared image becomes block 1.
        ImageSpanView image = (ImageSpanView) blocks(editor).get(1);
        assertEquals(png.getPath(), image.getImagePath());

        // a caption holds 40: extra typing is cut at its end
        image.performClick();
        image.findViewById(R.id.note_image_edit_description).performClick();
        EditText caption = (EditText) image.findViewById(R.id.note_image_description);
        // Forty characters fill the caption, so the extra "尾" is cut.
        String forty = new String(new char[40]).replace('\0', '图');
        caption.setText(forty + "尾");
        idle();
        assertEquals(forty, caption.getText().toString());

        // two more images from the album after the text, a placeholder paragraph between them
        RicherEditText text = paragraph(editor, 0);
        text.requestFocus();
        text.setSelection(text.length());
        click(editor, R.id.act_editor_album);
        // The album is never run: its result, two copies of the same path under "selectedPhotos",
        // is handed straight to the editor.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("selectedPhotos", new String[]{png.getPath(), png.getPath()}));
        idle();

        // autosave after 30 seconds, without leaving the editor
        File index = new File(Constant.APP_SD_PATH + "/" + CacheService.getLong(editor, "id") + "/article.json");
        // Nothing has been written yet, so the draft saved later can only come from the autosave
        // timer.
        assertFalse(index.exists());
        later(EditorAutoSave.INTERVAL);
        assertEquals(1, ArticleStore.getInstance().getOrderedArticle().size());
        String id = ArticleStore.getInstance().getOrderedArticle().get(0).getId();
        EditorDraft saved = ArticleStore.getInstance().getArticle(id);
        assertEquals("分享的文字", saved.getBody().get(0).getValue());
        // Body index 4 holds the shared image with its caption, so the two album images went in
        // ahead of it, after the text.
        assertEquals(png.getPath(), saved.getBody().get(4).getImage_path());
        assertEquals(forty, saved.getBody().get(4).getDescription());

        // the placeholder stays one when the draft is opened and saved again
        EditorActivity again = screens.editor(new Intent(editor, EditorActivity.class).putExtra("draftId", id));
        ((EditText) again.findViewById(R.id.cover_title)).setText("再存");
        again.finish();
        // After a reopen and a save, index 2 is still a single placeholder entry, and it renders
        // as empty HTML.
        DraftBody between = ArticleStore.getInstance().getArticle(id).getBody().get(2);
        assertTrue(between.isPlachHolder());
        assertEquals("", between.toArticleHtml(null, false));
    }
}
