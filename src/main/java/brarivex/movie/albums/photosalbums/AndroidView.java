package brarivex.movie.albums.photosalbums;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;


public class AndroidView extends Activity {
    Context context;
    String videoPath;
    Uri videoUri;
    VideoView videoView;
    ImageButton playButton;
    SeekBar seekBar;
    TextView currentTimeText;
    Handler handler = new Handler();
    Runnable progressRunnable = new ProgressUpdateRunnable(this);
    Runnable finishRunnable = new FinishAfterDeleteRunnable(this);
    ProgressDialog deleteDialog;
    int shareTarget;

    static String formatTime(int timeMs) {
        return "";
    }

    boolean isPackageInstalled(String packageName) {
        return false;
    }

    void handleShareRequest() {
    }
}
