/*
 * Robolectric tests of the launch path. After three seconds of main looper time, the splash
 * activity starts LiveStoryTabSelect and finishes. That home screen then deletes leftover files,
 * clears SelectionState, copies a theme music file, shows its fragment and toolbar icon, and
 * routes two menu items. The second test checks that a music file already present is left as it
 * is.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import brarivex.movie.albums.photosalbums.BirthdayAlbumListActivity;

import com.android.movie.util.SelectionState;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherOpensHomeThatClearsLeftoversAndCopiesMusic() throws Exception {
        // Seeds the leftovers the home screen must remove: a tmp folder holding a frame, loose jpg
        // and png files in the app folder, and a separate temp folder.
        File app = new File(Environment.getExternalStorageDirectory(), "BirthdayMovieMaker");
        new File(app, "tmp").mkdirs();
        Files.write(new File(app, "tmp/frame_00001.jpg").toPath(), new byte[]{1});
        Files.write(new File(app, "old.jpg").toPath(), new byte[]{1});
        Files.write(new File(app, "old.png").toPath(), new byte[]{1});
        File temp = new File(Environment.getExternalStorageDirectory(), "temp");
        temp.mkdirs();
        Files.write(new File(temp, "part.jpg").toPath(), new byte[]{1});
        // A stale selection, which the home screen is expected to clear.
        SelectionState.selectedImages.add("content://media/external/images/media/1");

        BirthdayApps splash = Robolectric.buildActivity(BirthdayApps.class).setup().get();
        // Moves the main looper's clock ahead three seconds so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LiveStoryTabSelect.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<LiveStoryTabSelect> controller = Robolectric.buildActivity(LiveStoryTabSelect.class, next).setup();
        LiveStoryTabSelect home = controller.get();
        // Runs the posted work so the cleanup and the copy are done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(app, "tmp").exists());
        assertFalse(new File(app, "old.jpg").exists());
        assertFalse(new File(app, "old.png").exists());
        assertFalse(temp.exists());
        assertTrue(SelectionState.selectedImages.isEmpty());
        // More than 1000 bytes shows that real content was copied, not an empty file.
        assertTrue(new File(app, "music/theme_music_1.mp3").length() > 1000);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) != null);
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon() != null);

        // The menu ids are checked by where they lead: action_share opens the album list and
        // action_delete opens settings.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(BirthdayAlbumListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        assertEquals(BirthdaySettings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeMusicAlreadyThereIsKept() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "BirthdayMovieMaker/music/theme_music_1.mp3");
        music.getParentFile().mkdirs();
        // A two-byte file; if the launch copied the music over it, the length would no longer be
        // 2.
        Files.write(music.toPath(), new byte[]{7, 7});
        Robolectric.buildActivity(LiveStoryTabSelect.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, music.length());
    }
}
