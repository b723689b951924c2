/*
 * Drives the movie maker screen under Robolectric, using files the tests write themselves: three
 * coloured slides and the theme music under the app's external folder, and in one test a custom
 * frame in app storage. openMaker seeds those files, resets the static frame choice, opens the
 * activity and blocks until its slide-loading task finishes. Every test goes through openMaker
 * except rules, which calls methods on an instance that is never set up as an activity. Slides are
 * told apart by hue, the dominant channel, not by exact pixels, so JPEG loss does not matter.
 * Playback is stepped by hand: the choreographer is paused and endSlide fires the preview
 * animation's end listener.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import brarivex.movie.albums.photosalbums.AllLiveSelectImageActivity;

import com.android.birthdayaudio.audiorelated.AndroidBirthdaySelect;
import com.android.movie.util.SelectionState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MakerTest {
    /**
     * Every path the tests seed or check lives under BirthdayMovieMaker on Robolectric's external
     * storage: app("tmp") is the slide folder and app("music/theme_music_1.mp3") the theme track.
     */
    static File app(String path) {
        return new File(Environment.getExternalStorageDirectory(), "BirthdayMovieMaker/" + path);
    }

    /** Three slides in <app>/tmp (red, green, blue), the theme music, then the maker opened as the selection screen opens it. */
    static <T extends BirthdayApplyMaker> T openMaker(Class<T> type) throws Exception {
        // A static field, so a frame chosen by an earlier test would otherwise carry into this
        // maker.
        SelectionState.selectedFrameIndex = -1;
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        app("tmp").mkdirs();
        for (int i = 0; i < 3; i++) {
            Bitmap slide = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            slide.eraseColor(colors[i]);
            // i + 1 gives frame_00001.jpg to frame_00003.jpg, so the file order matches red,
            // green, blue.
            try (FileOutputStream out = new FileOutputStream(app("tmp/frame_0000" + (i + 1) + ".jpg"))) {
                slide.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        File music = app("music/theme_music_1.mp3");
        music.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.theme_music_1)) {
            Files.copy(in, music.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Robolectric's MediaPlayer only prepares sources it has been told about; this gives the
        // copied track a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        T maker = Robolectric.buildActivity(type).setup().get();
        // The slides are loaded by an AsyncTask, so fields such as slideCount and slideBitmaps are
        // only ready once it reports FINISHED.
        Host.waitFor(() -> maker.frameListTask.getStatus() == AsyncTask.Status.FINISHED);
        return maker;
    }

    /** The strongest channel of the pixel: 0 red, 1 green, 2 blue. */
    static int hue(Bitmap bitmap, int x, int y) {
        int c = bitmap.getPixel(x, y);
        int strongest = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
        // Ties go to red, then green: yellow (255,255,0) gives 0 and cyan (0,255,255) gives 1.
        return strongest == Color.red(c) ? 0 : strongest == Color.green(c) ? 1 : 2;
    }

    static int shownHue(BirthdayApplyMaker maker) {
        // Samples the centre, so a frame or border drawn around the preview does not decide the
        // result.
        Bitmap shown = ((BitmapDrawable) maker.previewImage.getDrawable()).getBitmap();
        return hue(shown, shown.getWidth() / 2, shown.getHeight() / 2);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static View thumb(ViewGroup list, int index) {
        // Each list child is a row view, and the part the tests tap is the llThumb inside it.
        return ((ViewGroup) list.getChildAt(index)).findViewById(R.id.llThumb);
    }

    /** Ends the preview's current slide animation, as the view's animation would when its time is up. */
    static void endSlide(BirthdayApplyMaker maker) throws Exception {
        Animation animation = maker.previewImage.getAnimation();
        // Animation keeps its listener in the private mListener field, which has no getter, hence
        // the reflection; calling onAnimationEnd directly means no real frame time has to pass.
        Field listener = Animation.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((Animation.AnimationListener) listener.get(animation)).onAnimationEnd(animation);
    }

    @Test
    public void previewTimeFramesEffectsAndBack() throws Exception {
        File custom = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VideoFrame/mine");
        custom.mkdirs();
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("frames/frame1.png"), new File(custom, "frame.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The four numbers are read as percentages of the frame side for left, top, right and
        // bottom, as the placement check below shows.
        Files.write(new File(custom, "dimen.txt").toPath(), "10 20 5 15\n".getBytes());
        BirthdayApplyMaker maker = openMaker(BirthdayApplyMaker.class);
        assertEquals(3, maker.slideCount);
        assertEquals(0, shownHue(maker));

        ((SeekBar) maker.findViewById(R.id.seek_timer_video)).setProgress(3);
        // Progress 3 gives five seconds a slide, so three slides make 15 seconds, shown as 00:15.
        assertEquals("5", text(maker.secondsLabel));
        assertEquals("00:15", text(maker.rightTimeLabel));

        // play: each slide's end shows the next one while the progress bar runs; stop goes back to the first
        View play = maker.findViewById(R.id.ivBtnPreview);
        // While frames are paused the slide animations never finish on their own, so each move to
        // the next slide comes only from endSlide.
        ShadowChoreographer.setPaused(true); // slides then move on only by endSlide
        play.performClick();
        // The bar counts milliseconds: 3 slides times 5000 ms.
        assertEquals(15000, maker.videoSeekBar.getMax());
        for (int slide = 0; slide < 2; slide++) {
            assertEquals(slide, shownHue(maker));
            endSlide(maker);
        }
        assertEquals(2, shownHue(maker));
        // The progress bar moves on wall-clock time, so the test lets a little time pass and then
        // runs what the looper has queued.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(maker.videoSeekBar.getProgress() > 0);
        play.performClick();
        assertFalse(maker.playing);
        assertEquals(0, maker.videoSeekBar.getProgress());
        // Stopping puts back the very first slide bitmap itself, so assertSame holds.
        assertSame(maker.slideBitmaps.get(0), ((BitmapDrawable) maker.previewImage.getDrawable()).getBitmap());
        ShadowChoreographer.setPaused(false);

        // frames: the asset frames, then files/VideoFrame/mine placed by its dimen.txt; reset clears the choice
        maker.findViewById(R.id.ivbtn_frame).performClick();
        assertEquals(View.VISIBLE, maker.findViewById(R.id.ll_frame_control).getVisibility());
        LinearLayout frames = (LinearLayout) maker.findViewById(R.id.llhsList);
        // Three frames from the assets plus the custom one, which comes last at index 3.
        assertEquals(4, frames.getChildCount());
        thumb(frames, 1).performClick();
        assertEquals(1, SelectionState.selectedFrameIndex);
        assertNotNull(maker.slideFrame.getDrawable());
        thumb(frames, 3).performClick();
        // The custom frame's placement is applied through the main looper, so the looper is idled
        // before the layout params are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SelectionState.selectedFrameIndex);
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) maker.previewImage.getLayoutParams();
        int side = maker.frameSize;
        // Worked for a side of 1000: left 100, top 200, width 1000 - (50 + 100) = 850, height 1000
        // - (150 + 200) = 650. The width loses left and right, the height loses top and bottom.
        assertArrayEquals(new int[]{side / 10, side * 20 / 100, side - (side * 5 / 100 + side / 10), side - (15 * side / 100 + side * 20 / 100)},
                new int[]{placed.leftMargin, placed.topMargin, placed.width, placed.height});
        maker.findViewById(R.id.ivBtnCleraFilter).performClick();
        assertEquals(-1, SelectionState.selectedFrameIndex);
        // Reset leaves the frame view holding a BitmapDrawable whose bitmap is null, not holding
        // no drawable at all.
        assertNull(((BitmapDrawable) maker.slideFrame.getDrawable()).getBitmap());

        // effects: Default and the 14 named effects; choosing one filters the preview
        maker.findViewById(R.id.ivbtn_imageeffcts).performClick();
        LinearLayout effects = (LinearLayout) maker.findViewById(R.id.llhsList_eefcts);
        // Effect thumbnails are built while effectDialog shows; the list is complete once it has
        // 15 children and that dialog is gone.
        Host.waitFor(() -> effects.getChildCount() == 15 && !maker.effectDialog.isShowing());
        assertEquals("Default", text(effects.getChildAt(0).findViewById(R.id.tvEffectName)));
        assertEquals("Xp roll", text(effects.getChildAt(14).findViewById(R.id.tvEffectName)));
        thumb(effects, 3).performClick();
        // The fourth thumb turns effects on (effectMode 1) with filterIndex 2.
        assertEquals(1, maker.effectMode);
        assertEquals(2, maker.filterIndex);
        // A filtered preview is a new bitmap, so it is no longer the first slide's instance.
        assertNotSame(maker.slideBitmaps.get(0), ((BitmapDrawable) maker.previewImage.getDrawable()).getBitmap());

        // back: to the selection screen, the slides removed from tmp
        Host.ripple(maker.findViewById(R.id.ripple_back));
        assertEquals(AllLiveSelectImageActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        // Leaving the maker empties tmp, the folder openMaker filled.
        assertEquals(0, app("tmp").list().length);
    }

    /** The device's media store, holding two songs. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and always returns the same two rows, so the
         * picker lists Cake and then Party.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor songs = new MatrixCursor(new String[]{"_data", "title"});
            songs.addRow(new Object[]{"/sdcard/Music/cake.mp3", "Cake"});
            songs.addRow(new Object[]{"/sdcard/Music/party.mp3", "Party"});
            return songs;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void musicIsRemovedAndChosenFromTheMediaStore() throws Exception {
        // Registered under the media store authority so that the picker's query reaches Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        BirthdayApplyMaker maker = openMaker(BirthdayApplyMaker.class);
        assertEquals("Birthday Music #1", text(maker.musicNameLabel));
        maker.findViewById(R.id.ivbtn_remove_music).performClick();
        assertEquals(View.GONE, maker.findViewById(R.id.ll_music_view).getVisibility());
        // Removing music hides the music row and also turns off the device-wide music setting.
        assertFalse(DeviceManager.isMusicEnabled());

        maker.findViewById(R.id.ivbtn_add_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(912356, pick.requestCode);
        // The picker is built with the request intent itself, so it starts the way the maker
        // started it.
        AndroidBirthdaySelect picker = Robolectric.buildActivity(AndroidBirthdaySelect.class, pick.intent).setup().get();
        ListView songs = (ListView) picker.findViewById(R.id.lvMusic);
        // The song list fills only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Party", text(songs.getChildAt(1)));
        songs.performItemClick(songs.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        // The two activities were built separately, so the picker's result is handed to the maker
        // by hand.
        shadowOf(maker).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // audioPath is static and is set from the picked row's _data.
        assertEquals("/sdcard/Music/party.mp3", BirthdayApplyMaker.audioPath);
        assertEquals("Party", text(maker.musicNameLabel));
        assertEquals(View.VISIBLE, maker.findViewById(R.id.ll_music_view).getVisibility());
        assertTrue(DeviceManager.isMusicEnabled());
    }

    @Test
    public void rules() throws Exception {
        // Never set up as an activity; these methods need no views.
        BirthdayApplyMaker maker = new BirthdayApplyMaker();
        // The double space yields an empty token, so four values come back; the empty token and
        // the non-numeric token both become -1.
        assertArrayEquals(new int[]{10, -1, 20, -1}, maker.parseIntArray("10  20 x"));
        assertEquals("01:15", maker.formatTime(75000));
        // Minutes are not folded into hours, so one hour shows as 60:00.
        assertEquals("60:00", maker.formatTime(3600000));
        // A private static method, reached by reflection and invoked with a null target.
        Method sample = BirthdayApplyMaker.class.getDeclaredMethod("calculateInSampleSize", BitmapFactory.Options.class, int.class, int.class);
        sample.setAccessible(true);
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.outWidth = 8000;
        photo.outHeight = 6000;
        // Against a 1080x1080 target, an 8000x6000 photo is expected to get a sample size of 4 and
        // a 100x100 photo a sample size of 2.
        assertEquals(4, sample.invoke(null, photo, 1080, 1080));
        photo.outWidth = 100;
        photo.outHeight = 100;
        assertEquals(2, sample.invoke(null, photo, 1080, 1080));
    }
}
