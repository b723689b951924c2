/*
 * Runs the DalveNor photo editor under Robolectric on a generated 200x100 PNG of one colour,
 * passed as imguri, with output aimed at out.jpg in a temporary folder. Each tool is opened by
 * clicking its thumbnail by index, changed through its own controls, and committed into
 * workingBitmap with next. Back from an open tool drops the change; with no tool open, next
 * finishes with OK and back with CANCELED. Two tests call AdjustFilter and RotateFlipHelper
 * directly on tiny bitmaps to pin exact pixel values.
 */
package dalvenor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import birthday.birthdaymovie.birthdayvideomaker.Host;
import dalvenor.b.SharedState;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DalveNorTest {
    /**
     * Fresh folder for each test, holding both the source photo and the saved output.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Mid-range colour, so brightness and contrast changes show in every channel.
     */
    private static final int PHOTO = Color.rgb(60, 120, 180);

    private DalveNor start(String uri) {
        // Each AsyncTask's background part runs at once on the calling thread; the loader keeps its own.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Output always goes to out.jpg in the temporary folder, where the first test reads it
        // back.
        Intent intent = new Intent().putExtra("imguri", uri).putExtra("output", folder.getRoot() + "/out.jpg");
        return Robolectric.buildActivity(DalveNor.class, intent).setup().get();
    }

    /**
     * Writes a 200x100 PNG filled with PHOTO and returns its file: URI for the imguri extra. The
     * quality value 100 has no effect on PNG.
     */
    private String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Opens tool number index from the strip and idles the looper so its panel is ready before the
     * caller touches it.
     */
    private static void tool(DalveNor a, int index) {
        a.effectThumbViews.get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int centre(DalveNor a) {
        return a.workingBitmap.getPixel(a.workingBitmap.getWidth() / 2, a.workingBitmap.getHeight() / 2);
    }

    /**
     * Sets the seek bar, then fires the stop-tracking callback as a finished drag would, and idles
     * so the result is in place.
     */
    private static void slide(DalveNor a, int progress) {
        a.contrastSeekBar.setProgress(progress);
        shadowOf(a.contrastSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.contrastSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Scans a 60x60 square around the centre for a pure white pixel. The bitmap must be at least
     * 60 pixels in each direction.
     */
    private static boolean whiteNearCentre(Bitmap b) {
        for (int x = b.getWidth() / 2 - 30; x < b.getWidth() / 2 + 30; x++) {
            for (int y = b.getHeight() / 2 - 30; y < b.getHeight() / 2 + 30; y++) {
                if (b.getPixel(x, y) == Color.WHITE) return true;
            }
        }
        return false;
    }

    @Test
    public void editsThePhotoAndReturnsIt() throws Exception {
        DalveNor a = start(photo());
        // Once the load has filled workingBitmap, it keeps the 200-pixel width of the source.
        Host.waitFor(() -> a.workingBitmap != null);
        assertEquals(200, a.workingBitmap.getWidth());
        assertEquals(SharedState.effectNames.length, a.effectStrip.getChildCount());
        View next = a.nextButton;

        tool(a, 3); // brightness
        // On brightness, where 50 is neutral, 75 lifts every channel: red starts at 60 and blue at
        // 180, and each must gain more than 20.
        slide(a, 75);
        next.performClick();
        assertTrue(Color.red(centre(a)) > 60 + 20 && Color.blue(centre(a)) > 180 + 20);

        tool(a, 2); // orientation
        int width = a.workingBitmap.getWidth(), height = a.workingBitmap.getHeight();
        // One right turn swaps width and height, e.g. 200x100 becomes 100x200.
        a.rotateRightButton.performClick();
        next.performClick();
        assertEquals(height, a.workingBitmap.getWidth());
        assertEquals(width, a.workingBitmap.getHeight());

        tool(a, 1); // crop
        // Ratio view 1 is 1:1, so after commit the width and height differ by at most one pixel.
        a.cropRatioViews.get(1).performClick(); // 1:1
        shadowOf(Looper.getMainLooper()).idle();
        next.performClick();
        assertEquals(a.workingBitmap.getWidth(), a.workingBitmap.getHeight(), 1);

        tool(a, 0); // effect
        assertEquals(15, a.resultStrip.getChildCount());
        assertNotEquals(100, a.effectRenderer.source.getWidth());
        int before = centre(a);
        // Before this, red and blue differ at the centre. Result 1 turns the photo grey, so
        // afterwards they match within 1.
        a.effectResultViews.get(1).performClick(); // grey
        next.performClick();
        assertNotEquals(Color.red(before), Color.blue(before));
        assertEquals(Color.red(centre(a)), Color.blue(centre(a)), 1);

        tool(a, 6); // draw
        a.colorViews.get(2).performClick(); // red
        // Red stroke along the row a quarter of the way down, from x 20 to 120. After commit, the
        // midpoint x 70 on that row is pure red.
        float y = a.drawingView.getHeight() / 4f;
        touch(a.drawingView, MotionEvent.ACTION_DOWN, 20, y);
        touch(a.drawingView, MotionEvent.ACTION_MOVE, 120, y);
        touch(a.drawingView, MotionEvent.ACTION_UP, 120, y);
        next.performClick();
        assertEquals(Color.RED, a.workingBitmap.getPixel(70, (int) y));

        tool(a, 7); // text
        // There is no white near the centre beforehand, so white found afterwards must come from
        // the applied text.
        assertFalse(whiteNearCentre(a.workingBitmap));
        a.addTextButton.performClick();
        a.textInput.setText("Hi");
        a.applyTextButton.performClick();
        next.performClick();
        assertTrue(whiteNearCentre(a.workingBitmap));

        // Keeps the committed bitmap: a brightness change followed by back must leave that same
        // object in place and the screen open.
        Bitmap committed = a.workingBitmap;
        tool(a, 3);
        slide(a, 100);
        a.backButton.performClick();
        assertSame(committed, a.workingBitmap);
        assertFalse(a.isFinishing());

        // Next with no tool open saves the image and finishes with RESULT_OK, the output file URI
        // as data.
        next.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File out = new File(folder.getRoot(), "out.jpg");
        assertEquals(Uri.fromFile(out), shadowOf(a).getResultIntent().getData());
        Bitmap saved = BitmapFactory.decodeFile(out.getPath());
        assertEquals(committed.getWidth(), saved.getWidth());
        // JPEG is lossy, so the saved green channel is compared within 16 at a point three
        // quarters down, away from the centre and the stroke row.
        int x = saved.getWidth() / 2, low = saved.getHeight() * 3 / 4;
        assertEquals(Color.green(committed.getPixel(x, low)), Color.green(saved.getPixel(x, low)), 16);
    }

    @Test
    public void backWithNoToolOrAFailedLoadEndsTheScreen() throws Exception {
        DalveNor a = start(photo());
        Host.waitFor(() -> a.workingBitmap != null);
        // Back with no tool open cancels. A source file that does not exist finishes the editor on
        // its own and leaves a toast.
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        DalveNor failed = start(Uri.fromFile(new File(folder.getRoot(), "missing.png")).toString());
        Host.waitFor(failed::isFinishing);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adjustmentsStartFromTheCommittedPhoto() {
        // Built but not set up, so nothing is loaded. workingBitmap is set by hand to a single
        // PHOTO pixel, which the filter reads.
        DalveNor a = Robolectric.buildActivity(DalveNor.class).get();
        a.workingBitmap = Bitmap.createBitmap(new int[] { PHOTO }, 1, 1, Bitmap.Config.ARGB_8888);
        AdjustFilter filter = new AdjustFilter(a);
        // 50 is neutral for brightness and contrast, and 1.0 is neutral for saturation. Brightness
        // 75 adds 50 to each channel, so 60,120,180 becomes 110,170,230. Contrast 100 spreads the
        // channels to 0,112,232.
        assertEquals(PHOTO, filter.applyBrightness(50).getPixel(0, 0));
        assertEquals(Color.rgb(110, 170, 230), filter.applyBrightness(75).getPixel(0, 0));
        assertEquals(PHOTO, filter.applyContrast(50).getPixel(0, 0));
        assertEquals(Color.rgb(0, 112, 232), filter.applyContrast(100).getPixel(0, 0));
        assertEquals(PHOTO, filter.applySaturation(256 / 256f).getPixel(0, 0));
        int grey = filter.applySaturation(0).getPixel(0, 0);
        assertEquals(Color.red(grey), Color.blue(grey));
    }

    @Test
    public void rotateAndFlipMoveTheTopLeftCorner() {
        // A 3x2 blue bitmap with a red top-left pixel, read by the helper through
        // SharedState.currentBitmap. Where red lands shows the direction: a right turn gives (1,0)
        // of a 2x3 result, left gives (0,2), a vertical flip (0,1) and a horizontal flip (2,0).
        Bitmap b = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        b.setPixel(0, 0, Color.RED);
        SharedState.currentBitmap = b;
        assertEquals(Color.RED, RotateFlipHelper.rotate(1).getPixel(1, 0)); // right: 2x3
        assertEquals(Color.RED, RotateFlipHelper.rotate(2).getPixel(0, 2)); // left
        assertEquals(Color.RED, RotateFlipHelper.flip(1).getPixel(0, 1)); // vertical
        assertEquals(Color.RED, RotateFlipHelper.flip(2).getPixel(2, 0)); // horizontal
    }
}
