/*
 * Plays the movie file given as "videourl" and wires its share, menu and back actions. On creation
 * it looks up the file's media store row to build a content uri, then prepares the VideoView at
 * 100 ms. The play button toggles playback, and each start posts ProgressUpdateRunnable on the
 * main-thread handler. Back either shows a rating dialog, while DeviceManager's rate count is
 * zero, or restarts the home screen as a fresh task.
 */
package brarivex.movie.albums.photosalbums;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import birthday.birthdaymovie.birthdayvideomaker.DeviceManager;
import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;
import birthday.birthdaymovie.birthdayvideomaker.R;

import com.andexert.library.RippleView;

/**
 * Plays the finished movie given as "videourl" and shares or deletes it.
 */
public class AndroidView extends Activity implements View.OnClickListener {
    Context context;
    String videoPath;
    /**
     * Stays null when the path has no media store row.
     */
    Uri videoUri;
    VideoView videoView;
    ImageButton playButton;
    SeekBar seekBar;
    TextView currentTimeText;
    /**
     * Created along with the activity on the main thread, so the posted runnables run on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable progressRunnable = new ProgressUpdateRunnable(this);
    Runnable finishRunnable = new FinishAfterDeleteRunnable(this);
    ProgressDialog deleteDialog;
    /**
     * handleShareRequest acts only when this holds 4.
     */
    int shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;
        videoPath = getIntent().getStringExtra("videourl");

        // The media store row of the movie gives the content uri that is shared.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{videoPath}, null);
        if (cursor != null) {
            // Only the first matching row is used.
            if (cursor.moveToFirst())
                videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            cursor.close();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_video);
        toolbar.setOnMenuItemClickListener(new VideoMenuItemListener(this));
        findViewById(R.id.tvWhatsApp).setOnClickListener(new ShareWhatsAppListener(this));
        ((RippleView) findViewById(R.id.ripple_back)).setOnRippleCompleteListener(new VideoBackButtonListener(this));

        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageButton) findViewById(R.id.ivPlay);
        seekBar = (SeekBar) findViewById(R.id.seekVideo);
        currentTimeText = (TextView) findViewById(R.id.tvCurrentTime);
        playButton.setOnClickListener(this);
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(new MediaCompletionListener(this));
        // Places playback at 100 ms before any start.
        videoView.seekTo(100);
    }

    /**
     * The play button: pauses a playing movie, else starts it and its progress updates.
     */
    @Override
    public void onClick(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setBackgroundResource(R.mipmap.btn_music_play);
        } else {
            // The maximum is reset to the duration, in milliseconds, on every start.
            seekBar.setMax(videoView.getDuration());
            videoView.start();
            playButton.setBackgroundResource(R.mipmap.btn_music_pause);
            handler.post(progressRunnable);
        }
    }

    static String formatTime(int timeMs) {
        // Minutes are not wrapped into hours: 3,725,000 ms gives 62 minutes and 3725 % 60 = 5
        // seconds, shown as "62:05".
        return String.format("%02d:%02d", timeMs / 60000, timeMs / 1000 % 60);
    }

    boolean isPackageInstalled(String packageName) {
        try {
            // A package the package manager does not know throws NameNotFoundException, which
            // becomes false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    void handleShareRequest() {
        // Any other value does nothing.
        if (shareTarget == 4)
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Until the app is rated, back asks for a rating; after that it returns home.
     */
    @Override
    public void onBackPressed() {
        if (DeviceManager.getRateCount() == 0) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_rate_app);
            // Back and outside touches cannot close the dialog, so one of its three buttons has to
            // handle it.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.tvRate).setOnClickListener(new RateMarketClickListener(this, dialog));
            dialog.findViewById(R.id.tvLater).setOnClickListener(new LaterRateClickListener(this, dialog));
            dialog.findViewById(R.id.tvClose).setOnClickListener(new CloseDialogListener(this, dialog));
            dialog.show();
        } else {
            Intent i = new Intent(this, LiveStoryTabSelect.class);
            // CLEAR_TASK with NEW_TASK empties the whole back stack, so back from home does not
            // return to the player or the maker.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }
}
