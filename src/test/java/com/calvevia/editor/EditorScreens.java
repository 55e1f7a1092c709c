package com.calvevia.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.R;
import com.calvevia.editor.editor.EditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the editor tests share: the screens a test opens (closed after it), the editor as the
 * editor home opens it, the main looper, taps, the editor's blocks and test images.
 */
class EditorScreens {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens left open would go on taking the editor's events in later tests. */
    void close() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    <T extends Activity> T open(Class<T> c, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(c, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    MainEditorActivity home() {
        MainEditorActivity home = open(MainEditorActivity.class, null);
        idle();
        return home;
    }

    EditorActivity editor(Intent intent) {
        EditorActivity editor = open(EditorActivity.class, intent);
        later(300);
        return editor;
    }

    /** The editor as the home's "new article" button of that type opens it. */
    EditorActivity newArticle(MainEditorActivity home, int button) {
        click(home, button);
        return editor(shadowOf(home).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The editor's blocks (paragraphs, images, rules): the views between the cover and the footer. */
    static List<View> blocks(Activity editor) {
        LinearLayout container = (LinearLayout) editor.findViewById(R.id.act_editor_container);
        List<View> views = new ArrayList<>();
        for (int i = 1; i < container.getChildCount() - 1; i++) views.add(container.getChildAt(i));
        return views;
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Writes a small PNG to file. */
    static File png(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
