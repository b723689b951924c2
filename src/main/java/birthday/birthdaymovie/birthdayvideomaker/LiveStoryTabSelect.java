/*
 * Home activity that hosts the tab fragment under a toolbar with a navigation drawer. onCreate
 * cleans the app folder on external storage (loose .jpg and .png files and its tmp subfolder) plus
 * a top-level temp folder, makes sure the music folder exists and starts a background task that
 * copies the bundled theme music there. onResume clears every shared selection list in
 * SelectionState and resets the DeviceManager theme, effect, transition and music settings, so
 * each return to this screen starts with empty selections. The options menu opens either the album
 * list or the settings screen.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import brarivex.movie.albums.photosalbums.BirthdayAlbumListActivity;

import com.android.movie.util.SelectionState;
import com.fragments.TabsHomeFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LiveStoryTabSelect extends AppCompatActivity {
    ActionBarDrawerToggle drawerToggle;
    /**
     * Static: holds the drawer of the most recently created instance of this activity.
     */
    public static DrawerLayout drawerLayout;
    private Toolbar toolbar;
    /**
     * Set to this activity in onCreate; a later instance overwrites it.
     */
    public static LiveStoryTabSelect instance;
    SharedPreferences prefs;
    /**
     * Target path of the theme music copy; it is set in onCreate before the copy task starts, and
     * the task reads it on a background thread.
     */
    String themeMusicPath;
    int selectedTab = -1;
    /**
     * Null until clearJpgFiles or onResume fills it with the app folder path.
     */
    String folderPath = null;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_birthdaytab);

        instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // getSupportActionBar can return null, making the call throw; any exception is swallowed
        // so the rest of onCreate still runs.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        // Order matters: the cleanups run first and the music folder is created before the copy
        // task writes into it. An exception in any step silently skips every step after it in this
        // block, including the copy.
        try {
            clearJpgFiles();
            deleteJpgAndPngFiles();
            deleteTempFolder();
            deleteTemporaryFiles();
            createMusicFolder();

            prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            themeMusicPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/music/theme_music_1.mp3";

            // The copy runs on an AsyncTask, so onCreate returns without waiting for the file to
            // be written.
            ThemeMusicCopyTask copyTask = new ThemeMusicCopyTask();
            copyTask.execute(new String[]{""});

        } catch (Exception e) {
        }

        // The app name string is used for both the open and the close accessibility descriptions.
        drawerToggle = new LiveStoryDrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        drawerToggle.setDrawerIndicatorEnabled(true);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
        }

        // Called after the listener and home button are set, so the indicator matches the drawer's
        // current open or closed state.
        drawerToggle.syncState();
        TabsHomeFragment tabsHome = new TabsHomeFragment();

        // add puts the first fragment into container_body; replaceBodyFragment swaps it for a new
        // one later.
        getSupportFragmentManager().beginTransaction().add(R.id.container_body, tabsHome).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();


        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);


        // Every shared list filled during a previous project is emptied here, on each resume
        // rather than only on creation.
        if (SelectionState.selectedImages.size() > 0)
            SelectionState.selectedImages.clear();

        if (SelectionState.selectedImagePaths.size() > 0)
            SelectionState.selectedImagePaths.clear();

        if (SelectionState.croppedImagePaths.size() > 0)
            SelectionState.croppedImagePaths.clear();

        if (SelectionState.croppedImages.size() > 0)
            SelectionState.croppedImages.clear();

        if (SelectionState.effectImages.size() > 0)
            SelectionState.effectImages.clear();

        if (SelectionState.effectImagePaths.size() > 0)
            SelectionState.effectImagePaths.clear();

        if (SelectionState.frameImages.size() > 0)
            SelectionState.frameImages.clear();

        // Positions go back to 0 and the music flag is cleared, matching the emptied lists above.
        DeviceManager.setThemePosition(0);
        DeviceManager.setEffectPosition(0);
        DeviceManager.setTransitionPosition(0);
        DeviceManager.setMusicAdded(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the item first and consumes the home button. Otherwise
        // action_share opens BirthdayAlbumListActivity, action_delete opens BirthdaySettings, and
        // any other id goes to the superclass; handled items return true.
        boolean handled = drawerToggle.onOptionsItemSelected(item);

        if (!handled) {
            int id = item.getItemId();

            switch (id) {
                case R.id.action_share: {

                    Intent main = new Intent(this, BirthdayAlbumListActivity.class);
                    startActivity(main);

                    break;
                }

                case R.id.action_delete: {

                    Intent main = new Intent(this, BirthdaySettings.class);
                    startActivity(main);

                    break;
                }

                default: {
                    return super.onOptionsItemSelected(item);
                }
            }
        }

        return true;
    }

    /**
     * Creates a fresh TabsHomeFragment and replaces whatever sits in container_body, so the old
     * fragment and its state are discarded.
     */
    public void replaceBodyFragment() {
        TabsHomeFragment tabsHome = new TabsHomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, tabsHome).commit();
    }


    /**
     * mkdirs also creates the app folder if it is missing.
     */
    public void createMusicFolder() {

        File musicFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/music");
        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
        }
    }

    /**
     * Deletes only .jpg files directly inside the app folder; subfolders are not entered. A
     * missing folder is created instead. The null check lets onCreate call this before onResume
     * has set folderPath.
     */
    private void clearJpgFiles() {

        if (folderPath == null)
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);

        File myDirectory = new File(folderPath);
        if (!myDirectory.exists())
            myDirectory.mkdirs();
        else if (myDirectory.exists()) {
            File[] fList = myDirectory.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, so the
            // loop is skipped then.
            if (fList != null) {
                for (File file : fList) {
                    if (file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes .jpg and .png files directly inside the app folder; subfolders such as music are
     * left untouched.
     */
    private void deleteJpgAndPngFiles() {

        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);

        File myDirectory = new File(path);
        if (myDirectory.exists()) {
            File[] files = myDirectory.listFiles();
            if (files != null) {
                for (File file : files) {

                    String name = file.getName();

                    if (name.endsWith(".jpg") || name.endsWith(".png"))
                        file.delete();
                }
            }
        }
    }

    /**
     * Removes the tmp subfolder and everything under it through deleteRecursively.
     */
    private void deleteTempFolder() {

        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";

        File myDirectory = new File(path);
        deleteRecursively(myDirectory);
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory.
     * Returns false at the first child that cannot be deleted, and also for a path that does not
     * exist, since delete then returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (String child : file.list())
                if (!deleteRecursively(new File(file, child)))
                    return false;
        }

        return file.delete();
    }

    /**
     * Works on a temp folder at the storage root, not inside the app folder. It deletes the
     * entries inside, then the folder, which succeeds only once it is empty.
     */
    private void deleteTemporaryFiles() {
        File myDirectory = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (myDirectory.exists()) {
            File[] fList = myDirectory.listFiles();
            if (fList != null) {
                for (File file : fList) {
                    file.delete();
                }
            }

            myDirectory.delete();
        }
    }

    // Copies the bundled theme music into the app's music folder when it is missing.
    class ThemeMusicCopyTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The cast holds because execute was given a String[], which Java passes straight
            // through as the varargs array.
            return copyThemeMusic((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // copyThemeMusic returns null on every path, and onCopyResult is an empty hook.
            onCopyResult((String) result);
        }

        protected void onCopyResult(String file) {
        }


        /**
         * Copies only when the file is missing, so an existing file is kept as it is. If the
         * output cannot be opened, the copy is skipped and only a stack trace is printed; a copy
         * that fails midway is deleted, so a later start copies again.
         */
        protected String copyThemeMusic(String... params) {

            File file = new File(themeMusicPath);
            if (!file.exists()) {
                // Opened before the try so the FileNotFoundException branch can still close it.
                InputStream is = getResources().openRawResource(R.raw.theme_music_1);
                try {
                    FileOutputStream fos = new FileOutputStream(themeMusicPath);
                    // Copies in 1 KB chunks; a read result of 0 or -1 ends the loop.
                    byte[] buffer = new byte[1024];
                    int i;
                    try {
                        while ((i = is.read(buffer)) > 0)
                            fos.write(buffer, 0, i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    try {
                        is.close();
                    } catch (IOException x) {
                    }
                }
            }
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
