package com.calvevia.editor;

import android.content.Intent;
import android.os.Looper;

import com.calvevia.editor.editor.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorScratchTest {
    @Test
    public void starts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainEditorActivity.class);
        MainEditorActivity home = Robolectric.buildActivity(MainEditorActivity.class, intent).setup().get();
        home.findViewById(com.calvevia.R.id.main_editor_new_single).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OK " + editor.getWindow().getDecorView());
    }
}
