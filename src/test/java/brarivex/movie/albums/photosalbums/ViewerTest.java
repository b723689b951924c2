/*
 * Exercises the movie viewer AndroidView, opened with a videourl path and fromactivity set to
 * show. It covers play and pause with the seek bar and time label, sharing through a chooser and
 * to WhatsApp, deleting the file and its media row, and the rating dialog on back. MediaProvider
 * backs the media authority with an in-memory SQLite table, so the share and delete paths have a
 * real content URI to find and remove. The first test renders a two-second red clip with the
 * ffmpeg command line, so that program must be on the path.
 */
package brarivex.movie.albums.photosalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.SeekBar;
import android.widget.TextView;

import birthday.birthdaymovie.birthdayvideomaker.DeviceManager;
import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;
import birthday.birthdaymovie.birthdayvideomaker.Host;
import birthday.birthdaymovie.birthdayvideomaker.R;


import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /** The device's media store, as far as the viewer uses it: rows of _id and _data. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Database made in onCreate, so it lives only as long as the provider registered for the
         * test.
         */
        SQLiteDatabase db;
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so nothing is left on disk
         * between tests.
         */
        @Override public boolean onCreate() { db = SQLiteDatabase.create(null); db.execSQL("create table v(_id integer primary key, _data text)"); return true; }
        /**
         * Projection, selection, arguments and order go straight to SQLite, so a where clause on
         * _data is matched as written.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("v", p, s, a, null, null, o); }
        /**
         * Returns the given URI with the new row id appended; the test expects this same URI
         * inside the share intent.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("v", null, v)); }
        /**
         * Returns the number of deleted rows. The test counts the remaining rows afterwards to see
         * that the viewer's delete reached this table.
         */
        @Override public int delete(Uri u, String s, String[] a) { return db.delete("v", s, a); }
        /**
         * Updates change nothing and report zero rows.
         */
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri u) { return null; }
    }

    /**
     * Builds and resumes the viewer for a path. Tests that never play the file do not need it to
     * exist.
     */
    private AndroidView open(String path) {
        Intent intent = new Intent().putExtra("videourl", path).putExtra("fromactivity", "show");
        return Robolectric.buildActivity(AndroidView.class, intent).setup().get();
    }

    @Test
    public void moviePlaysSharesAndDeletes() throws Exception {
        File movie = new File(Environment.getExternalStorageDirectory(), "BirthdayMovieMaker/party.mp4");
        movie.getParentFile().mkdirs();
        // Renders a real 64x64, two-second red MP4, printing only errors and overwriting any old
        // file. Exit code 0 means it was written.
        Process ff = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=2",
                "-pix_fmt", "yuv420p", movie.getPath()).inheritIO().start();
        assertEquals(0, ff.waitFor());
        // Registers the provider under the media authority so the external video URI resolves to
        // it. It then inserts the movie's row and keeps the returned URI for the share check.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentValues row = new ContentValues();
        row.put("_data", movie.getPath());
        Uri rowUri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        AndroidView viewer = open(movie.getPath());
        ShadowVideoView video = shadowOf(viewer.videoView);
        assertEquals(movie.getPath(), video.getVideoPath());
        // The shadow video view has no duration of its own, so 2000 ms is set before playing; that
        // becomes the seek bar's maximum.
        video.setDuration(2000);
        viewer.playButton.performClick();
        assertTrue(viewer.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_pause, shadowOf(viewer.playButton.getBackground()).getCreatedFromResId());
        // After a seek to 1500 ms, 100 ms of looper time lets the viewer refresh. Progress reads
        // 1500 and the label shows 00:01, since 1500 ms holds one whole second.
        viewer.videoView.seekTo(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SeekBar seek = viewer.seekBar;
        TextView time = viewer.currentTimeText;
        assertEquals(2000, seek.getMax());
        assertEquals(1500, seek.getProgress());
        assertEquals("00:01", time.getText().toString());
        viewer.playButton.performClick();
        assertFalse(viewer.videoView.isPlaying());
        assertEquals(R.mipmap.btn_music_play, shadowOf(viewer.playButton.getBackground()).getCreatedFromResId());
        // Completion resets progress to 0 and the label to 00:00, even though playback was already
        // paused.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(0, seek.getProgress());
        assertEquals("00:00", time.getText().toString());

        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // Share opens a chooser whose inner intent carries the media-store row URI, not a file URI
        // built from the path.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(rowUri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete asks first. Confirming removes the file and the media row; two seconds later the
        // viewer starts LiveStoryTabSelect and is finishing.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(movie.exists());
        assertEquals(0, viewer.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LiveStoryTabSelect.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void whatsAppShareGoesToWhatsAppOnlyWhenInstalled() {
        // The path is only handed along here and is never read.
        AndroidView viewer = open("/sdcard/BirthdayMovieMaker/party.mp4");
        // Without the package installed the click shows only a toast. Once the package manager
        // lists com.whatsapp, the share intent is aimed at that package.
        viewer.findViewById(R.id.tvWhatsApp).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(viewer.getPackageManager()).installPackage(whatsApp);
        viewer.findViewById(R.id.tvWhatsApp).performClick();
        assertEquals("com.whatsapp", shadowOf(viewer).getNextStartedActivity().getPackage());
    }

    @Test
    public void backAsksForRatingUntilRatedThenGoesHome() throws Exception {
        // Both counters are reset so the rating dialog shows on back.
        DeviceManager.setRateCount(0);
        DeviceManager.setLaterCount(0);
        AndroidView viewer = open("/sdcard/BirthdayMovieMaker/party.mp4");
        Host.ripple(viewer.findViewById(R.id.ripple_back));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Close dismisses the dialog without leaving the screen or starting anything.
        dialog.findViewById(R.id.tvClose).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        viewer.onBackPressed();
        // Later adds one to its counter and goes home; the dialog still comes back on the next
        // back press.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLater).performClick();
        assertEquals(1, DeviceManager.getLaterCount());
        assertEquals(LiveStoryTabSelect.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        viewer.onBackPressed();
        // Rate adds one to its counter and opens the store page for this package through a market:
        // URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRate).performClick();
        assertEquals(1, DeviceManager.getRateCount());
        assertEquals("market://details?id=" + viewer.getPackageName(), shadowOf(viewer).getNextStartedActivity().getDataString());

        // Once rated, back shows no new dialog, as the unchanged latest dialog proves, and goes
        // home straight away.
        dialog = ShadowDialog.getLatestDialog();
        viewer.onBackPressed();
        assertTrue(dialog == ShadowDialog.getLatestDialog());
        assertEquals(LiveStoryTabSelect.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeTextCountsMinutesAndSeconds() {
        // 65999 ms is 65 whole seconds once the remainder is dropped, so 1 minute and 5 seconds,
        // each padded to two digits.
        assertEquals("01:05", AndroidView.formatTime(65999));
    }
}
