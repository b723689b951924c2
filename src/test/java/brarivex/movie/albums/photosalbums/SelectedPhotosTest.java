/*
 * Drives the selected-photos screen under Robolectric. Photo paths go into the shared
 * SelectionState list before the activity is built. The tests then reorder them by dragging in the
 * grid, press create, and check the numbered JPEG frames in tmp and the intent started for
 * BirthdayApplyMaker. Others check the warnings and dialogs for too few or unreadable photos. The
 * helpers open, click, makerIntent and frame are shared: open must run first, since the screen
 * shows what is in SelectionState.selectedImages when it is set up.
 */
package brarivex.movie.albums.photosalbums;

import static brarivex.movie.albums.photosalbums.AlbumsTest.photo;
import static brarivex.movie.albums.photosalbums.AlbumsTest.pure;
import static brarivex.movie.albums.photosalbums.AlbumsTest.setUpDevice;
import static birthday.birthdaymovie.birthdayvideomaker.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import birthday.birthdaymovie.birthdayvideomaker.BirthdayApplyMaker;
import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;
import birthday.birthdaymovie.birthdayvideomaker.Host;
import birthday.birthdaymovie.birthdayvideomaker.R;

import com.android.movie.util.SelectionState;
import com.exchange.replacement.griditem.DynamicGridView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedPhotosTest {
    /**
     * Folder the create step writes its frames into. Tests that should create nothing expect it
     * not to exist.
     */
    File tmp;

    @Before
    public void setUp() {
        setUpDevice();
        // Same place that frame() reads frame_NNNNN.jpg files from and that the existence checks
        // look at.
        tmp = new File(Environment.getExternalStorageDirectory(), "BirthdayMovieMaker/tmp");
    }

    /**
     * Presses one button of the most recent alert dialog, then idles the main looper so that work
     * posted by its listener has run before the caller asserts, such as finishing or starting an
     * activity.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends the paths to the shared selection before the activity is created, started and
     * resumed, so the screen opens with them in the given order. Paths added earlier in the same
     * test stay in the list ahead of them.
     */
    static AllLiveSelectImageActivity open(Intent intent, String... photos) {
        SelectionState.selectedImages.addAll(Arrays.asList(photos));
        return Robolectric.buildActivity(AllLiveSelectImageActivity.class, intent).setup().get();
    }

    /**
     * Taps create and returns the started intent. The intent appears only later, so this waits on
     * the shadow's queue instead of reading it at once. It then checks that the target is
     * BirthdayApplyMaker and that the progress dialog is already hidden. The intent is taken off
     * the queue.
     */
    static Intent makerIntent(AllLiveSelectImageActivity screen) throws Exception {
        screen.findViewById(R.id.ivCreateMovie).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent maker = shadowOf(screen).getNextStartedActivity();
        assertEquals(BirthdayApplyMaker.class.getName(), maker.getComponent().getClassName());
        assertFalse(screen.progressDialog.isShowing());
        return maker;
    }

    /**
     * Decodes the n-th saved frame. Numbering starts at 1 and is zero-padded to five digits, e.g.
     * 3 gives frame_00003.jpg. BitmapFactory returns null when the file is missing or unreadable.
     */
    Bitmap frame(int number) {
        return BitmapFactory.decodeFile(new File(tmp, String.format("frame_%05d.jpg", number)).getPath());
    }

    @Test
    public void threePhotosAreReorderedAndSavedAsFramesForTheMaker() throws Exception {
        // Three solid-colour photos, two in album A and one in B, selected in the order red,
        // green, blue.
        String r = photo("A", "r.png", Color.RED), g = photo("A", "g.png", Color.GREEN), b = photo("B", "b.png", Color.BLUE);
        AllLiveSelectImageActivity screen = open(new Intent(), r, g, b);
        DynamicGridView grid = screen.findViewById(R.id.gvSelectedImages);
        assertEquals(3, grid.getChildCount());
        // A long press on cell 0 picks it up. The move event lands five pixels inside cell 1, so
        // the dragged item passes over position 1 and red and green swap: r,g,b becomes g,r,b in
        // both the shared list and the adapter.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        View second = grid.getChildAt(1);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, second.getLeft() + 5, second.getTop() + 5, 0));
        assertEquals(Arrays.asList(g, r, b), SelectionState.selectedImages);
        assertEquals(g, grid.getAdapter().getItem(0));

        // No scaletype extra was passed in, so CENTER_CROP is what the screen sends when none is
        // given.
        assertEquals("CENTER_CROP", makerIntent(screen).getStringExtra("scaletype"));
        int[] colours = {Color.GREEN, Color.RED, Color.BLUE};
        // Each frame is a square as wide as the screen and holds the photos in the new order. Its
        // centre pixel, passed through pure, must match that photo's colour.
        for (int i = 0; i < 3; i++) {
            Bitmap frame = frame(i + 1);
            assertEquals(SelectionState.getScreenWidth(), frame.getWidth());
            assertEquals(frame.getWidth(), frame.getHeight());
            assertEquals(colours[i], pure(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        }
        // Exactly three frames: nothing is numbered past the last photo.
        assertFalse(new File(tmp, "frame_00004.jpg").exists());
    }

    @Test
    public void wholePhotosKeepTheirShapeTurnedAsStoredAndTheChoiceGoesToTheMaker() throws Exception {
        String plain = photo("A", "r.png", Color.RED), turned = photo("A", "g.png", Color.GREEN);
        // Media row 1 is replaced by a copy that carries orientation 90, leaving the original map
        // object unchanged.
        Map<String, Object> row = new HashMap<>(AlbumsTest.Media.rows.get(1));
        row.put("orientation", 90);
        AlbumsTest.Media.rows.set(1, row);
        AllLiveSelectImageActivity screen = open(new Intent().putExtra("scaletype", "FIT_CENTER"), plain, turned);
        assertEquals("FIT_CENTER", makerIntent(screen).getStringExtra("scaletype"));
        // With FIT_CENTER the frames keep each photo's own proportions rather than a square. The
        // plain photo gives 60x40, and the turned one, rotated by its 90 degrees, gives 40x60.
        assertEquals("60x40", frame(1).getWidth() + "x" + frame(1).getHeight());
        assertEquals("40x60", frame(2).getWidth() + "x" + frame(2).getHeight());
    }

    @Test
    public void aPhotoThatFailsToLoadOffersHomeOrStay() throws Exception {
        // The file behind this path is deleted right after it is made, so the path stays selected
        // but cannot be decoded.
        String broken = photo("A", "g.png", Color.GREEN);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/A/g.png").delete());
        AllLiveSelectImageActivity screen = open(new Intent(), photo("A", "r.png", Color.RED), broken);
        screen.findViewById(R.id.ivCreateMovie).performClick();
        // Waits until a dialog other than the progress dialog is the latest one, which is the
        // failure dialog. By then the frame for the first, readable photo has already been
        // written.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != screen.progressDialog);
        assertFalse(screen.progressDialog.isShowing());
        assertTrue(new File(tmp, "frame_00001.jpg").exists());
        // The positive button of the failure dialog goes home to LiveStoryTabSelect.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LiveStoryTabSelect.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withOnePhotoCreateOnlyWarnsAndBackAsksBeforeDroppingIt() throws Exception {
        AllLiveSelectImageActivity screen = open(new Intent(), photo("A", "r.png", Color.RED));
        screen.findViewById(R.id.ivCreateMovie).performClick();
        // One photo is below the two-photo minimum, so create shows only a toast: no progress
        // dialog is made and the tmp folder is not created.
        assertEquals("Select At Least 2 Photo ...", ShadowToast.getTextOfLatestToast());
        assertNull(screen.progressDialog);
        assertFalse(tmp.exists());
        // The back ripple and onBackPressed both raise a confirm dialog. Negative keeps the screen
        // and the selection; positive finishes the screen and clears the shared list.
        Host.ripple(screen.findViewById(R.id.ripple_back));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertEquals(1, SelectionState.selectedImages.size());
        screen.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertTrue(SelectionState.selectedImages.isEmpty());
    }

    @Test
    public void addedPhotosFollowTheKeptOnes() throws Exception {
        String kept = photo("A", "r.png", Color.RED), added = photo("B", "g.png", Color.GREEN);
        AllLiveSelectImageActivity screen = open(new Intent(), kept);
        // Add photos starts the album list for a result with request code 98 and empties the
        // shared selection. Yet the kept path still comes first once the result returns.
        screen.findViewById(R.id.ivAddPhotos).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(98, request.requestCode);
        assertTrue(SelectionState.selectedImages.isEmpty());

        // The album list is built by hand from the requested intent. Its calling activity is set
        // so that finishing hands RESULT_OK back. The first image of album 1 is then picked and
        // confirmed with done.
        BirthdayAlbumListActivity albums = Robolectric.buildActivity(BirthdayAlbumListActivity.class, request.intent).setup().get();
        shadowOf(albums).setCallingActivity(new ComponentName(screen, AllLiveSelectImageActivity.class));
        albums.openAlbum(1);
        ((GridView) albums.findViewById(R.id.gvAlbumImages)).performItemClick(null, 0, 0);
        albums.findViewById(R.id.tvDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertTrue(albums.isFinishing());
        // The result is handed to the screen here, with the original request intent; after that
        // the added photo follows the kept one.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(kept, added), SelectionState.selectedImages);
        assertEquals(2, ((DynamicGridView) screen.findViewById(R.id.gvSelectedImages)).getAdapter().getCount());
    }
}
