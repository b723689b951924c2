/*
 * Builds real movies end to end. The Maker subclass opens on the seeded slides, the done button's
 * name dialog starts the save, and the test waits until the save posts saveDoneRunnable. The
 * finished file is then checked with ffprobe and ffmpeg, which must be on the PATH: once for its
 * stream types and once for one picture from each slide's stretch. Running saveDoneRunnable
 * afterwards shows which screen receives the movie, and the startActivity override halts that call
 * by throwing.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import static birthday.birthdaymovie.birthdayvideomaker.MakerTest.app;
import static birthday.birthdaymovie.birthdayvideomaker.MakerTest.hue;
import static birthday.birthdaymovie.birthdayvideomaker.MakerTest.openMaker;
import static birthday.birthdaymovie.birthdayvideomaker.Host.ripple;
import static birthday.birthdaymovie.birthdayvideomaker.MakerTest.thumb;
import static birthday.birthdaymovie.birthdayvideomaker.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.EditText;

import brarivex.movie.albums.photosalbums.AndroidView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    /** The maker, recording the viewer it opens: VideoOpener ends the process right after, which would end the tests too. */
    public static class Maker extends BirthdayApplyMaker {
        Intent opened;

        @Override
        public void startActivity(Intent intent) {
            opened = intent;
            // Throwing unwinds the caller at once, so nothing after startActivity runs; the test
            // catches the exception.
            throw new IllegalStateException("stopped before System.exit");
        }
    }

    static Dialog askName(Maker maker, String name) throws Exception {
        ripple(maker.findViewById(R.id.ripple_done));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edStoryName)).setText(name);
        // Save checks the name first; for an empty or taken name it shows a toast and leaves the
        // dialog open.
        dialog.findViewById(R.id.tvSave).performClick();
        return dialog;
    }

    static File make(Maker maker, String name) throws Exception {
        askName(maker, name);
        // The save ends by posting saveDoneRunnable to handler. It is removed before the looper
        // can run it, because running it would throw from startActivity.
        waitFor(() -> maker.handler.hasCallbacks(maker.saveDoneRunnable));
        maker.handler.removeCallbacks(maker.saveDoneRunnable);
        // The temp working folder is empty once the movie has been written.
        assertEquals(0, app("temp").list().length);
        return app(name + ".mp4");
    }

    static String streams(File movie) throws Exception {
        // Prints each stream's codec type on its own line, e.g. "video\naudio" for a movie with
        // sound.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", movie.getPath()).start();
        String out = new String(probe.getInputStream().readAllBytes()).trim();
        probe.waitFor();
        return out;
    }

    /** One picture of each slide's time in the movie (2 s a slide, 2 pictures a second). */
    static Bitmap[] pictures(File movie) throws Exception {
        String shots = app("shot%d.png").getPath();
        // Picks frames 1, 5 and 9: at 2 pictures a second and 2 s a slide, slide k covers frames
        // 4k to 4k+3, so each pick lands inside one slide. Passthrough writes only the picked
        // frames, as shot1 to shot3.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", movie.getPath(), "-vf", "select=eq(n\\,1)+eq(n\\,5)+eq(n\\,9)",
                "-fps_mode", "passthrough", shots).start().waitFor());
        Bitmap[] pictures = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            pictures[i] = BitmapFactory.decodeFile(String.format(shots, i + 1));
        }
        return pictures;
    }

    @Test
    public void doneMakesTheMovieWithTheThemeMusicAndOpensIt() throws Exception {
        Maker maker = openMaker(Maker.class);
        File movie = make(maker, "Party");
        assertEquals("video\naudio", streams(movie));
        Bitmap[] pictures = pictures(movie);
        for (int i = 0; i < 3; i++) {
            // Slides are 320x320, so (160,160) is the middle of each picture.
            assertEquals(i, hue(pictures[i], 160, 160));
        }
        try {
            maker.saveDoneRunnable.run();
            // Reached only if startActivity did not throw.
            fail();
        } catch (IllegalStateException opened) {
        }
        assertEquals(AndroidView.class.getName(), maker.opened.getComponent().getClassName());
        assertEquals(movie.getPath(), maker.opened.getStringExtra("videourl"));
    }

    @Test
    public void nameChecksThenAFramedMovieWithoutMusic() throws Exception {
        Maker maker = openMaker(Maker.class);
        app("Old.mp4").createNewFile();
        // An empty name is refused before the existence check runs.
        Dialog dialog = askName(maker, "");
        assertEquals("Please Enter Movie Name.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edStoryName)).setText("Old");
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals("Story Name Already Exist.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        maker.findViewById(R.id.ivbtn_remove_music).performClick();
        thumb((ViewGroup) maker.findViewById(R.id.llhsList), 1).performClick();
        File movie = make(maker, "Framed");
        assertEquals("video", streams(movie));
        // the red slide inside the blue border of frames/frame2.png
        Bitmap picture = pictures(movie)[0];
        // (4,4) falls in the frame's border and (160,160) in the slide.
        assertEquals(2, hue(picture, 4, 4));
        assertEquals(0, hue(picture, 160, 160));
    }
}
