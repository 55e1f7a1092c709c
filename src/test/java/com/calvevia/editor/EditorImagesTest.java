/*
 * Tests the editor's image flows against the Media content provider, registered under the media
 * authority, which returns a fixed list of rows. Before each test, seven PNG files are written to
 * the cache directory and listed, five in Camera and two in Screenshots, and Bimp's selection is
 * emptied. The helpers chain into one round trip: picker() takes the screen's next request for a
 * result and opens PhotoPickActivity with it, tap() clicks grid cells, answer() hands the picker's
 * result back under the same request, and crop() acts as the crop screen. The static asked field
 * carries the request from picker() to answer(), so each answer must follow the picker call for
 * that request.
 */
package com.calvevia.editor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.calvevia.R;
import com.calvevia.TestServer;
import com.calvevia.editor.album.PhotoPickActivity;
import com.calvevia.editor.album.PhotoPickGridAdapter;
import com.calvevia.editor.base.Bimp;
import com.calvevia.editor.editor.DataImageView;
import com.calvevia.editor.editor.EditorActivity;
import com.calvevia.editor.editor.ImageSpanView;
import com.calvevia.editor.editor.RicherEditText;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.calvevia.editor.EditorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9, images: the photo picker (J38) and the editor's image work (J35), started from the
 * editor's own buttons, over a media store of seven photos in two albums.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorImagesTest {

    /** The media store: rows of {id, path, album}. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself; the test fills the list before
         * registering it.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Ignores selection, arguments and order and returns every row in list order: _ID comes
         * from row[0], DATA from row[1], and any other requested column from row[2], the album
         * name.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (String[] row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = columns[i].equals(MediaStore.Images.Media._ID) ? row[0]
                            : columns[i].equals(MediaStore.Images.Media.DATA) ? row[1] : row[2];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final List<String> photos = new ArrayList<>();

    @Before
    public void mediaStore() throws IOException {
        // The static list outlives a test, so it is emptied before the seven rows are added again.
        Media.rows.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        for (int i = 0; i < 7; i++) {
            String path = png(new File(dir, "p" + i + ".png")).getPath();
            photos.add(path);
            // Indexes 0 to 4 go to Camera, and 5 and 6 go to Screenshots.
            Media.rows.add(new String[]{String.valueOf(i), path, i < 5 ? "Camera" : "Screenshots"});
        }
        Robolectric.setupContentProvider(Media.class, "media");
        // Empties Bimp's selection, so counts such as the six checked later start from zero.
        Bimp.clear();
    }

    private final EditorScreens screens = new EditorScreens();

    @After
    public void closeScreens() {
        screens.close();
    }

    private static IntentForResult asked;

    /** The picker the screen asked for with that request code, once its albums are loaded. */
    private PhotoPickActivity picker(Activity from, int requestCode, final int cells) {
        // Consumes the request, so a later call sees the one after it; the request code tells
        // which flow asked.
        asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        PhotoPickActivity picker = screens.open(PhotoPickActivity.class, asked.intent);
        final GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // Albums load after the screen opens, so the grid is polled until it has the expected
        // number of cells.
        assertTrue(TestServer.await(() -> grid.getAdapter().getCount() == cells, 5000));
        return picker;
    }

    private static void tap(PhotoPickActivity picker, int position) {
        shadowOf((GridView) picker.findViewById(R.id.gridView)).performItemClick(position);
        idle();
    }

    /** The picker's answer handed back to the screen that asked for it. */
    private static void answer(Activity to, PhotoPickActivity picker) {
        assertTrue(picker.isFinishing());
        // The original request is passed back, so the screen sees its own request code along with
        // the picker's result.
        shadowOf(to).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Answers a crop request of that screen as the crop screen does, with a copy of the input. */
    private static String crop(Activity cropping, IntentForResult cropAsked) throws IOException {
        assertEquals(UCrop.REQUEST_CROP, cropAsked.requestCode);
        Uri out = cropAsked.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Writes an image where the crop output should be, so the screen finds a real file.
        png(new File(out.getPath()));
        shadowOf(cropping).receiveResult(cropAsked.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        idle();
        return out.getPath();
    }

    @Test
    public void pickerShowsAlbumsKeepsTheLimitAndTakesPhotosForTheGridOfSix() throws Exception {
        // The camera tile is used below, so the camera permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_multi);
        GridView cells = (GridView) editor.findViewById(R.id.gv_upload_image_list);
        shadowOf(cells).performItemClick(0);
        idle();
        // the grid's add cell asks for up to 6; the camera tile comes before the 7 photos
        PhotoPickActivity picker = picker(editor, 1008, 8);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        assertEquals(PhotoPickGridAdapter.CAMERA_PATH, grid.getAdapter().getItem(0));
        assertEquals(View.GONE, picker.findViewById(R.id.act_pp_bottomview).getVisibility());
        // Positions 1 to 7 are the seven photos. The seventh tap is refused at six, which leaves
        // the label at six and shows the limit toast.
        for (int i = 1; i <= 7; i++) tap(picker, i);
        assertEquals("完成(6)", ((TextView) picker.findViewById(R.id.act_photo_finish)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.max_image_count), ShadowToast.getTextOfLatestToast());
        // the camera tile: refused at the limit, taken after one is let go, and then sent at once
        shadowOf(picker).clearNextStartedActivities();
        picker.findViewById(R.id.cameraPreview).performClick();
        idle();
        assertNull(shadowOf(picker).peekNextStartedActivityForResult());
        // Tapping position 6 again lets one photo go, which leaves room for the shot.
        tap(picker, 6);
        picker.findViewById(R.id.cameraPreview).performClick();
        idle();
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the file the capture would have saved at the requested output path.
        png(new File(shot.getPath()));
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // With the shot, the picker finishes at once with six paths, the new shot last.
        String[] picked = shadowOf(picker).getResultIntent().getStringArrayExtra(PhotoPickActivity.SELECTED_PHOTOS);
        assertEquals(6, picked.length);
        assertEquals(shot.getPath(), picked[5]);
        answer(editor, picker);

        // six in the grid: the add cell hides; after a delete it shows again in a reused cell
        assertEquals(6, Bimp.tempSelectBitmap.size());
        // Position 6 follows the six images and is the add cell, which is hidden when the grid is
        // full.
        View addCell = cells.getAdapter().getView(6, null, cells);
        assertEquals(View.GONE, addCell.findViewById(R.id.item_grida_image).getVisibility());
        cells.getAdapter().getView(0, null, cells).findViewById(R.id.item_del).performClick();
        idle();
        assertEquals(5, Bimp.tempSelectBitmap.size());
        // Passing the old add cell as convertView checks that a reused view is shown again rather
        // than left hidden.
        View reused = cells.getAdapter().getView(5, addCell, cells);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_grida_image).getVisibility());
    }

    private static ImageSpanView span(Activity editor, int n) {
        // n counts down on each ImageSpanView met in block order, so this returns the n-th one
        // counting from zero, or null if there are fewer.
        for (View v : blocks(editor)) if (v instanceof ImageSpanView && n-- == 0) return (ImageSpanView) v;
        return null;
    }

    /** Taps an image (its edit mode) and then one of its buttons. */
    private static void act(Activity editor, ImageSpanView image, int button) {
        // The first click puts the image in edit mode, which shows the buttons clicked next.
        image.performClick();
        image.findViewById(button).performClick();
        idle();
    }

    @Test
    public void imagesGoInAfterTheCursorAndAreKeptCroppedChangedDeletedAndCropTheCover() throws Exception {
        EditorActivity editor = screens.newArticle(screens.home(), R.id.main_editor_new_single);
        RicherEditText first = (RicherEditText) blocks(editor).get(0);
        first.requestFocus();
        first.getText().append("abcd");
        first.setSelection(2);
        // The text becomes "ab", a newline and "cd"; the cursor is then put back at 2, the end of
        // "ab", which is where the images must go.
        first.getText().insert(2, "\n");
        idle();
        first.requestFocus();
        first.setSelection(2);
        click(editor, R.id.act_editor_album);
        // The album button asks with code 1002; the 8 cells are the camera tile and the seven
        // photos.
        PhotoPickActivity picker = picker(editor, 1002, 8);
        tap(picker, 1);
        tap(picker, 2);
        // the albums count their photos only; the chosen cells keep their mark when laid out again
        ListView albums = (ListView) picker.findViewById(R.id.album_list);
        // There are three albums, and the first counts all seven photos without the camera tile.
        assertEquals(3, albums.getAdapter().getCount());
        View all = albums.getAdapter().getView(0, null, albums);
        assertEquals("(7)", ((TextView) all.findViewById(R.id.photoCount)).getText().toString());
        click(picker, R.id.album_folder);
        shadowOf(albums).performItemClick(2);
        idle();
        assertEquals("Screenshots", ((TextView) picker.findViewById(R.id.album_name)).getText().toString());
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        // Screenshots has two photos and no camera tile in its grid.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(albums).performItemClick(0);
        later(100);
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            // Back on the first album, the first two laid-out cells still carry their check mark.
            assertEquals(i < 2, grid.getChildAt(i).findViewById(R.id.photo_pick_check).isSelected());
        }
        click(picker, R.id.act_photo_finish);
        answer(editor, picker);
        // at the end of "ab": ab, image, placeholder, image, cd
        List<View> blocks = blocks(editor);
        assertEquals(5, blocks.size());
        assertEquals("ab", ((RicherEditText) blocks.get(0)).getText().toString());
        // Blocks 1 and 3 hold photos 0 and 1 in tap order, with a placeholder block between them.
        assertEquals(photos.get(0), ((ImageSpanView) blocks.get(1)).getImagePath());
        assertEquals(photos.get(1), ((ImageSpanView) blocks.get(3)).getImagePath());
        assertEquals("cd", ((RicherEditText) blocks.get(4)).getText().toString());

        act(editor, span(editor, 0), R.id.note_image_source);
        act(editor, span(editor, 0), R.id.note_image_crop);
        // The crop replaces the first image's path with the crop output.
        String cropped = crop(editor, shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(cropped, span(editor, 0).getImagePath());
        act(editor, span(editor, 1), R.id.note_image_change);
        // Change asks with code 1007; position 3 is photo index 2, which replaces the second
        // image.
        picker = picker(editor, 1007, 8);
        tap(picker, 3);
        answer(editor, picker);
        assertEquals(photos.get(2), span(editor, 1).getImagePath());
        act(editor, span(editor, 1), R.id.note_image_del);
        // Delete asks first, and the dialog's positive button removes the image, so no second one
        // is left.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertNull(span(editor, 1));

        // the cover: the library and the article's images, cropped square
        click(editor, R.id.act_editor_cover_container);
        // The cover request, code 1001, shows seven cells, one fewer than the other requests, and
        // shows the bottom bar that they hide.
        picker = picker(editor, 1001, 7);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.act_pp_bottomview).getVisibility());
        grid = (GridView) picker.findViewById(R.id.gridView);
        click(picker, R.id.act_pp_source);
        // The library source starts with photo 0, not the camera tile.
        assertEquals(photos.get(0), grid.getAdapter().getItem(0));
        click(picker, R.id.act_pp_cover);
        // The article source offers the one image left, the cropped one.
        assertEquals(1, grid.getAdapter().getCount());
        tap(picker, 0);
        IntentForResult cropAsked = shadowOf(picker).getNextStartedActivityForResult();
        // The cover crop uses an x aspect of 1 and takes the cropped image file as its input.
        assertEquals(1f, cropAsked.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(Uri.fromFile(new File(cropped)), cropAsked.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        String cover = crop(picker, cropAsked);
        answer(editor, picker);
        // The cover view ends up showing the crop output path.
        assertEquals(cover, ((DataImageView) editor.findViewById(R.id.cover_image)).getAbsolutePath());
    }
}
