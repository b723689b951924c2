/*
 * Previews the user's chosen images as a timed slideshow with music, an overlay frame and a
 * GPUImage filter, then exports them as an MP4. The images are stored as numbered frame_00NNN.jpg
 * files in the app folder's tmp directory. onCreate decodes the slides, prepares a MediaPlayer and
 * starts LoadFrameListTask to list frames from assets and internal storage. For export,
 * PrepareSlidesTask or PrepareFramesTask draws each image through renderFrame into the temp
 * directory; createMovie then points workFolder there and runs EncodeMovieTask, which passes an
 * ffmpeg-style argument list to the native birthdaymusicstory method. Choices are shared through
 * static SelectionState fields, DeviceManager's music flag, effectMode and filterIndex.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import brarivex.movie.albums.photosalbums.AllLiveSelectImageActivity;

import com.andexert.library.RippleView;
import com.android.movie.util.BitmapLoader;
import com.android.movie.util.BitmapUtils;
import com.android.movie.util.FrameItem;
import com.android.movie.util.FrameRect;
import com.android.movie.util.SelectionState;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import filters.AmaroFilter;
import filters.Filter1977;
import filters.HadsonFilter;
import filters.HefeFilter;
import filters.InkwellFilter;
import filters.LomoFilter;
import filters.LordKelvinFilter;
import filters.NashvilleFilter;
import filters.RiseFilter;
import filters.SierraFilter;
import filters.ToasterFilter;
import filters.ValenciaFilter;
import filters.WaldenFilter;
import filters.XpRollFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class BirthdayApplyMaker extends Activity implements GPUImage.ResponseListener<Bitmap> {

    /**
     * Static, so the chosen track outlives this activity instance. onCreate resets it to
     * theme_music_1.mp3 under the app folder's music directory, and onActivityResult replaces it
     * with the picked file's path.
     */
    static String audioPath = null;
    /**
     * Static flag read in LoadFrameListTask.onPostExecute: when it or
     * SelectionState.customFrameAdded is true, the last listed frame is selected and applied, and
     * both flags are cleared.
     */
    static Boolean refreshPending = false;
    /**
     * State of slideshow playback
     */
    Boolean playing = false;
    /**
     * Number of images selected
     */
    int slideCount;
    /**
     * Particular slide displayed on preview
     */
    int currentSlide = -1;
    /**
     * Slide duration
     */
    int secondsPerSlide;
    /**
     * Bitmaps displayed in slideshow
     */
    ArrayList<Bitmap> slideBitmaps = new ArrayList<Bitmap>();
    /**
     * Gates response(): filtered thumbnails are posted to the effects strip only while this is
     * true. ApplyEffectTask sets it before filtering starts.
     */
    boolean effectRunning;
    LoadFrameListTask frameListTask;
    /**
     * Names of predefined frames
     */
    String[] assetFrames;
    LinearLayout frameList;
    /**
     * All frames (predefined and user created)
     */
    ArrayList<FrameItem> frameItems = new ArrayList<FrameItem>();
    ArrayList<LinearLayout> frameThumbs = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> frameThumbViews;
    /**
     * Image viewer for playback
     */
    ImageView previewImage;
    /**
     * Framelayout that holds previewImage
     */
    FrameLayout previewFrame;
    /**
     * Length of slideshow
     */
    int durationMs;
    /**
     * Size of the preview frame in pixels
     */
    int frameSize;
    /**
     * Comes from the "scaletype" intent extra and is handed back unchanged in the same extra when
     * onBackPressed returns to the image selection screen.
     */
    String scaleType = "";
    LinearLayout musicLayout;
    TextView musicNameLabel;
    TextView musicStartLabel;
    TextView secondsLabel;
    TextView rightTimeLabel;
    SeekBar timerSeekBar, musicSeekBar;
    ImageButton addMusicButton, removeMusicButton;
    /**
     * Changes meaning through the screen's life: onCreate sets it to the app folder, onBackPressed
     * to its tmp subfolder, and createMovie to the temp subfolder that EncodeMovieTask reads
     * frames from and clears afterwards. Its value at the moment createMovie runs also decides
     * where the MP4 is written.
     */
    String workFolder = null;
    ProgressDialog progressDialog = null;
    /**
     * 99 means a back press leaves for the image selection screen; any other value makes
     * onBackPressed swallow one press and restore 99.
     */
    int backPressCode = 99;
    ImageView slideFrame;
    /**
     * Playback handler
     */
    Timer playbackTimer;
    /**
     * Playback progress bar
     */
    SeekBar videoSeekBar;
    MediaPlayer mediaPlayer = null;
    /**
     * Position in playback
     */
    int playbackPosition = 0;
    /**
     * Progress increment on playback
     */
    int progressStep;
    /**
     * Built by createMovie from the folder held in workFolder at that time plus movieName and
     * ".mp4". EncodeMovieTask writes to it, and its onPostExecute hands it to the media scanner.
     */
    String outputPath = "";
    /**
     * Music duration
     */
    int musicDuration;
    /**
     * Music playback offset in milliseconds
     */
    int musicOffsetMs = 0;
    /**
     * Seconds per slide as text
     */
    String timeText = "";
    View.OnClickListener frameThumbClickListener = new FrameSelectClickListener(this);
    RippleView backRippleView;
    ImageButton timeTabButton, musicTabButton, frameTabButton, effectTabButton, previewButton,
            clearFilterButton;
    /**
     * Tab navigation views
     */
    View timeView, musicView, frameView, effectView;
    /**
     * Tab selector views
     */
    LinearLayout timeControl, musicControl, frameControl, effectControl;
    public String defaultMusicName = "Birthday Music #1";
    View.OnClickListener timeTabClickListener = new AdClickListener(this);
    View.OnClickListener clearFilterClickListener = new ResetClickListener(this);
    /**
     * -1 until a frame is chosen. PrepareSlidesTask reloads framePaths from tmp only when this is
     * above -1, and LoadFrameListTask.onPostExecute copies SelectionState.selectedFrameIndex into
     * it.
     */
    int selectedFrame = -1;
    String movieName = null;
    /**
     * Reset to 0 in createMovie, and set there to the number of tmp frame paths when no preview
     * bitmaps are left.
     */
    int totalFrames = 0;
    int frameIndex = 0;
    int frameRate = 1;
    Context context;
    View.OnClickListener musicTabClickListener = new AdShowClickListener(this);
    View.OnClickListener effectTabClickListener = new FourthOptionClickListener(this);
    int selectedEffect;
    int effectProgress = 0;
    /**
     * Index into gpuFilters and effectNames, whose orders match. The start value 999 is outside
     * both lists, so it must be set before any path that applies a filter while effectMode != 0.
     */
    int filterIndex = 999;
    /**
     * 0 means no filter; any other value makes animateSlide, renderFrame's framed branch and
     * PrepareFramesTask run images through gpuFilters.get(filterIndex).
     */
    int effectMode = 0;
    /**
     * Filled once by initGpuFilters with fourteen filters; getBitmapForMultipleFilters runs every
     * one of them on the effect sample thumbnail.
     */
    List<GPUImageFilter> gpuFilters = new ArrayList<GPUImageFilter>();
    LinearLayout effectsList;
    ArrayList<LinearLayout> effectThumbs;
    ArrayList<FrameLayout> effectThumbFrames = new ArrayList<FrameLayout>();
    ProgressDialog effectDialog;
    View.OnClickListener removeMusicClickListener = new StopPlaybackClickListener(this);
    View.OnClickListener addMusicClickListener = new SelectMusicClickListener(this);
    View.OnClickListener frameTabClickListener = new ThirdOptionClickListener(this);
    View.OnClickListener previewClickListener = new PlayPauseClickListener(this);
    Handler handler = new Handler();
    /**
     * Posted to handler 2000 ms after encoding finishes, from EncodeMovieTask.onPostExecute.
     */
    Runnable saveDoneRunnable = new VideoOpener(this);
    View.OnClickListener effectThumbClickListener = new FrameClickListener(this);
    DisplayImageOptions thumbOptions, imageOptions;
    ImageLoader imageLoader;
    InterstitialAd interstitialAd;
    GPUImage gpuImage;
    RippleView doneRippleView;
    RippleView.OnRippleCompleteListener doneRippleListener = new RippleClickListener(this);
    ArrayList<String> framePaths;
    /**
     * Labels in the same order as the filters added in initGpuFilters, so one index picks both a
     * name and its filter.
     */
    String[] effectNames = {
            "1977",
            "Amaro",
            "Hefe",
            "Hadson",
            "Inkwell",
            "Lomo",
            "Lord Kelvin",
            "Nashville",
            "Rise",
            "Sierra",
            "Toaster",
            "Valencia",
            "Walden",
            "Xp roll"
    };

    static {
        // Loaded when the class is initialized, before any code can call the native
        // birthdaymusicstory method declared further down.
        System.loadLibrary("birthdaymusicstory");
    }

    /**
     * Sets up the editor in a fixed order: filters, GPUImage and the image loader first, then
     * views. bindViews must run before selectTab, the time label and controlMusic touch any view.
     * It then decodes the tmp slides, computes the slideshow length, starts the frame list task
     * and prepares the default music without playing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while previewing and while the long export runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_create_movie1);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (getIntent() != null && getIntent().getExtras() != null) {
            scaleType = getIntent().getStringExtra("scaletype");
        }
        SelectionState.screenWidth = SelectionState.getScreenWidth();
        // Default track path. If the file is absent, controlMusic's prepare step throws
        // IOException, which is caught and printed.
        audioPath = Environment.getExternalStorageDirectory().getPath() + "/"
                + getResources().getString(R.string.app_folder_name) + "/music/"
                + "theme_music_1.mp3";
        this.context = this;
        effectMode = 0;
        initGpuFilters();
        this.gpuImage = new GPUImage(this.context);
        initImageLoader();
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Requests the interstitial with child-directed tagging; loading starts now and continues
        // in the background.
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        interstitialAd.loadAd(adRequest);
        // controlMusic does nothing for any flag while music is disabled, so the flag must be on
        // before the prepare call at the end of onCreate.
        DeviceManager.setMusicEnabled(true);
        bindViews();
        // The music tab is the first one shown.
        selectTab(2);
        workFolder =
                Environment.getExternalStorageDirectory().getPath() + "/"
                        + getResources().getString(R.string.app_folder_name);
        // Shows the first slide as a still image until playback starts; nothing is shown if the
        // file is absent.
        File frameFile = new File(workFolder + "/tmp/frame_00001.jpg");
        if (frameFile.exists()) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(frameFile.getAbsolutePath()));
        }
        // Preview square side: screen width less 15 px per 480 px of width, using integer
        // division. A 1080 px screen gives 1080 − 16200/480 = 1080 − 33 = 1047.
        frameSize = SelectionState.screenWidth - 15 * SelectionState.screenWidth / 480;
        if (slideBitmaps != null) {
            if (slideBitmaps.size() > 0) {
                slideBitmaps.clear();
            }
        } else {
            slideBitmaps = new ArrayList<Bitmap>();
        }
        // slideBitmaps is empty at this point, so slides are loaded every time, and their count
        // then fixes the timeline.
        if (slideBitmaps != null && slideBitmaps.size() <= 0) {
            loadSlides();
            slideCount = slideBitmaps.size();
            secondsPerSlide = 2;
            Log.e("", "No Of Slides :" + slideCount);
            Log.e("", "Seconds :" + (secondsPerSlide * slideCount));
            // Total length in ms: five slides at 2 seconds give 2 × 5 = 10, times 1000 = 10000,
            // and the right-hand label shows 00:10.
            durationMs = secondsPerSlide * slideCount;
            durationMs *= 1000;
            rightTimeLabel.setText(formatTime(secondsPerSlide * 1000 * slideBitmaps.size()));
        }
        // Builds the frame thumbnail strip off the UI thread. The task checks the frameListTask
        // field for cancellation, so the field is assigned before execute.
        frameListTask = new LoadFrameListTask();
        frameListTask.execute();
        // Flag 2 prepares the player for audioPath at musicOffsetMs and sizes the music seek bar;
        // playback itself starts later with flag 1.
        controlMusic(audioPath, musicOffsetMs, 2);
        backRippleView = (RippleView) findViewById(R.id.ripple_back);

        backRippleView.setOnRippleCompleteListener(new BackButtonListener(this));
    }

    /**
     * Returns each asset name under folder with "folder/" in front, e.g. "frames" holding a.png
     * gives "frames/a.png". If listing throws IOException, list stays null and the loop throws
     * NullPointerException.
     */
    private String[] listAssetFiles(String folder) {
        String[] list = null;

        try {
            list = getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.length; i++) {
            list[i] = folder + "/" + list[i];
        }

        return list;
    }

    /**
     * Sizes and places the preview image inside the selected frame. It loads the frame picture
     * through PreviewLoader, reads margins from the dimen.txt beside the frame file, and posts the
     * resulting LayoutParams through PreviewLayoutRunnable. Both view changes go through
     * runOnUiThread, so it can be called from any thread.
     */
    final void applyFrameLayout() {
        FrameItem frameItem = frameItems.get(SelectionState.selectedFrameIndex);
        String framePath = frameItem.path.replace("file://", "");
        runOnUiThread(new PreviewLoader(this, framePath));

        String dimenFile =
                (new File(frameItem.path).getParentFile().getPath() + "/dimen.txt").replace("file:",
                        "");
        FrameRect rectF = new FrameRect();
        rectF.left = 0;
        rectF.top = 0;
        // Defaults used when dimen.txt cannot be opened: screen width by screen height at the
        // origin.
        rectF.width = SelectionState.screenWidth;
        rectF.height = SelectionState.screenHeight;

        computeLayoutRect(rectF.width, rectF.height);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    dimenFile)));
            // The first line holds four percentages of frameSize: left, top, right margin and
            // bottom margin. With frameSize 1047 and "10 10 10 10": left = 10470/100 = 104, top =
            // 104, width = 1047 − (104 + 104) = 839, height = 839. Fewer than four numbers throw
            // ArrayIndexOutOfBoundsException, which is not caught here.
            int[] d = parseIntArray(reader.readLine());
            rectF.left = frameSize * d[0] / 100;
            rectF.top = frameSize * d[1] / 100;
            rectF.width = frameSize - (frameSize * d[2] / 100 + rectF.left);
            rectF.height = frameSize - (d[3] * frameSize / 100 + rectF.top);
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The margins put the image's top-left corner at the frame's inner corner; the right and
        // bottom edges follow from the width and height.
        final FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(rectF.width, rectF.height);
        lp.setMargins(rectF.left, rectF.top, 0, 0);
        runOnUiThread(new PreviewLayoutRunnable(this, lp));
    }

    /**
     * Maps a frame index to the area its picture fills inside a frameW × frameH square. Each
     * listed case, 0 through 16, gives left 0, top 0 and the full size, so 1080 × 1080 stays 1080
     * × 1080. renderFrame uses it for asset frames, which have no dimen.txt.
     */
    FrameRect computeLayoutRect(int frameW, int frameH) {
        FrameRect rectF = null;

        switch (SelectionState.selectedFrameIndex) {
            case 0:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 1:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 2:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 3:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 4:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
            case 5:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 6:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 7:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 8:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 9:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 10:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 11:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 12:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 13:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 14:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 15:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
            case 16:
                rectF = new FrameRect();
                rectF.left = 0 * frameW / 100;
                rectF.top = 0 * frameH / 100;
                rectF.width = frameW - (0 * frameW / 100 + rectF.left);
                rectF.height = frameH - (0 * frameH / 100 + rectF.top);
                break;
        }

        // Any index outside 0–16 returns null, which renderFrame handles by centring the scaled
        // image.
        return rectF;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the music player so its native resources do not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Splits on single whitespace characters and parses each piece. A piece that is not a number,
     * including the empty piece between two adjacent spaces, becomes -1: both "10 x 5" and "10  5"
     * give [10, -1, 5]. A null text throws NullPointerException.
     */
    public int[] parseIntArray(String text) {
        String[] ds = text.split("\\s");
        int[] d = new int[ds.length];

        for (int i = 0; i < ds.length; i++) {
            try {
                d[i] = Integer.parseInt(ds[i]);
            } catch (NumberFormatException e) {
                d[i] = -1;
            }
        }

        return d;
    }

    /**
     * Power-of-two subsample factor. It starts at 2, so images are at least halved even when they
     * are smaller than requested. It doubles while both halved sides divided by it stay above the
     * request. For a 6000 × 8000 image and a 1080 × 1920 request, the halves are 3000 and 4000:
     * 2000 > 1920 and 1500 > 1080 give 4, then 1000 is not above 1920, so the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 2;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Accepts names starting with "frame_00" in any letter case, whatever the extension:
     * frame_00012.jpg passes, frame_01000.jpg does not.
     */
    public static class FrameNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File file, String name) {
            return name.toLowerCase().startsWith("frame_00");
        }
    }

    /**
     * Skips frame_00000.jpg. Slides are taken in file name order. Any
     * exception stops loading silently and keeps the bitmaps decoded so far. Each file is decoded
     * twice: once for its bounds only, then subsampled.
     */
    private void loadSlides() {
        try {
            // The subsampling target is the full screen, as SelectionState reports it.
            int reqHeight = SelectionState.getScreenHeight();
            int reqWidth = SelectionState.getScreenWidth();
            String tmpFolder =
                    Environment.getExternalStorageDirectory().getPath() + "/"
                            + getResources().getString(R.string.app_folder_name) + "/tmp";
            if (slideBitmaps != null && slideBitmaps.size() > 0) {
                slideBitmaps.clear();
            }
            File folder = new File(tmpFolder);
            if (folder.exists()) {
                File[] files = folder.listFiles(new FrameNameFilter());
                if (files != null) {
                    // Sorting File objects compares their path names, and the zero-padded numbers
                    // make that the numeric slide order.
                    Arrays.sort(files);
                    int size = files.length;
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if (!files[i].getName().equals("frame_00000.jpg")) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The first pass fills only the size fields in options, so
                                // inSampleSize can be chosen before any pixels are allocated.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                                options.inSampleSize =
                                        calculateInSampleSize(options, reqWidth, reqHeight);
                                options.inJustDecodeBounds = false;
                                slideBitmaps.add(BitmapFactory.decodeFile(
                                        files[i].getAbsolutePath(), options));
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Two option sets: imageOptions keeps images at full size in ARGB_8888, while thumbOptions
     * scales exactly in ARGB_4444 and becomes the default for every load. Both cache on disk, and
     * WeakMemoryCache lets cached bitmaps be reclaimed under memory pressure.
     */
    private void initImageLoader() {
        imageOptions =
                new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        thumbOptions =
                new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.ARGB_4444).build();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(thumbOptions)
                        .memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Bind views to layout resources
     */
    private void bindViews() {
        doneRippleView = (RippleView) findViewById(R.id.ripple_done);
        doneRippleView.setOnRippleCompleteListener(doneRippleListener);
        clearFilterButton = (ImageButton) findViewById(R.id.ivBtnCleraFilter);
        clearFilterButton.setOnClickListener(clearFilterClickListener);
        frameList = (LinearLayout) findViewById(R.id.llhsList);
        addMusicButton = (ImageButton) findViewById(R.id.ivbtn_add_music);
        addMusicButton.setOnClickListener(addMusicClickListener);
        musicLayout = (LinearLayout) findViewById(R.id.ll_music_view);
        timeTabButton = (ImageButton) findViewById(R.id.ivbtn_time);
        timeTabButton.setOnClickListener(timeTabClickListener);
        musicTabButton = (ImageButton) findViewById(R.id.ivbtn_music);
        musicTabButton.setOnClickListener(musicTabClickListener);
        frameTabButton = (ImageButton) findViewById(R.id.ivbtn_frame);
        frameTabButton.setOnClickListener(frameTabClickListener);
        effectsList = (LinearLayout) findViewById(R.id.llhsList_eefcts);
        effectTabButton = (ImageButton) findViewById(R.id.ivbtn_imageeffcts);
        effectTabButton.setOnClickListener(effectTabClickListener);
        timeControl = (LinearLayout) findViewById(R.id.ll_time_control);
        musicControl = (LinearLayout) findViewById(R.id.ll_music_control);
        frameControl = (LinearLayout) findViewById(R.id.ll_frame_control);
        effectControl = (LinearLayout) findViewById(R.id.ll_effcts_control);
        musicNameLabel = (TextView) findViewById(R.id.tv_music_name);
        musicNameLabel.setText(defaultMusicName);
        removeMusicButton = (ImageButton) findViewById(R.id.ivbtn_remove_music);
        removeMusicButton.setOnClickListener(removeMusicClickListener);
        musicSeekBar = (SeekBar) findViewById(R.id.seekbar_music);
        timeView = findViewById(R.id.view_time);
        musicView = findViewById(R.id.view_music);
        frameView = findViewById(R.id.view_frame);
        effectView = findViewById(R.id.view_effcts);
        musicStartLabel = (TextView) findViewById(R.id.tv_start_music);
        previewButton = (ImageButton) findViewById(R.id.ivBtnPreview);
        previewButton.setOnClickListener(previewClickListener);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        previewFrame = (FrameLayout) findViewById(R.id.flPreview);
        slideFrame = (ImageView) findViewById(R.id.slide_frame);
        videoSeekBar = (SeekBar) findViewById(R.id.seek_video);
        // The video bar only shows progress and cannot be dragged.
        videoSeekBar.setEnabled(false);
        secondsLabel = (TextView) findViewById(R.id.tv_sec_two);
        // Matches secondsPerSlide = 2 set in onCreate; createMovie copies this label into timeText
        // for the encoder.
        secondsLabel.setText("2");
        rightTimeLabel = (TextView) findViewById(R.id.tv_seek_right);
        timerSeekBar = (SeekBar) findViewById(R.id.seek_timer_video);
        timerSeekBar.setProgress(0);
        // Fourteen positions, 0 to 13; how a position becomes seconds per slide is up to
        // DurationSeekListener.
        timerSeekBar.setMax(13);
        timerSeekBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
        musicSeekBar.setOnSeekBarChangeListener(new SeekStopListener(this));
    }

    /**
     * Rebuilds frameItems and the thumbnail strip. onPreExecute clears the old state on the UI
     * thread. doInBackground lists asset frames, then user frames, and posts one ThumbGridAdder
     * per item to the UI thread. onPostExecute may then select the last entry.
     */
    class LoadFrameListTask extends AsyncTask<Void, Void, Boolean> {

        final BirthdayApplyMaker maker = BirthdayApplyMaker.this;

        private LoadFrameListTask() {
        }

        /**
         * Runs on the UI thread before the background work, so the strip and the lists are empty
         * before items are added again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (frameList.getChildCount() > 0) {
                frameList.removeAllViews();
            }

            frameThumbs.clear();
            frameThumbViews = new ArrayList<LinearLayout>();
            frameItems.clear();
        }

        @Override
        protected Boolean doInBackground(Void... response) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            assetFrames = listAssetFiles("frames");
            for (String assetFrame : assetFrames) {
                frameItems.add(new FrameItem("assets://" + assetFrame, assetFrame, true));
            }

            // User frames live in subfolders of VideoFrame in internal storage; the folder is
            // created on first use.
            File outputDirectory = new File(getFilesDir() + "/VideoFrame");
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }

            // Each subfolder adds one item whose picture is frame.png inside it; the dimen.txt
            // beside that picture is what applyFrameLayout and readFrameRect read.
            for (File file : outputDirectory.listFiles()) {
                frameItems.add(new FrameItem("file://" + file.getPath() + "/frame.png",
                        file.getName(), true));
            }

            int size = frameItems.size();
            for (int i = 0; i < size; i++) {
                // Checks the outer frameListTask field; once it is cancelled, no further
                // thumbnails are posted.
                if (!frameListTask.isCancelled()) {
                    runOnUiThread(new ThumbGridAdder(this, i));
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // After a refresh request or a newly added custom frame, this selects the last item
            // and applies it to the preview. That item is a user frame whenever VideoFrame has any
            // subfolder, because those come after the assets. Both flags are then cleared.
            if (refreshPending || SelectionState.customFrameAdded) {
                SelectionState.selectedFrameIndex = frameItems.size() - 1;
                selectedFrame = SelectionState.selectedFrameIndex;
                applyFrameLayout();
                refreshPending = false;
                SelectionState.customFrameAdded = false;
            }
        }

    }

    /**
     * Puts the "Default", unfiltered entry first in the effects strip. It shows a 100 × 100
     * thumbnail of flower_img1, carries tag 0, and is marked with the selected_frame background.
     * Its parent FrameLayout is stored in effectThumbFrames.
     */
    public void addEffectThumb() {
        LinearLayout tempLayout = new LinearLayout(getApplicationContext());
        tempLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tempLayout.setGravity(Gravity.CENTER);
        int padding =
                (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingS =
                (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        tempLayout.setPadding(paddingS, padding, paddingS, padding);

        View effectItemLayout = getLayoutInflater().inflate(R.layout.effcts_layout, null);
        LinearLayout thumbLayout =
                (LinearLayout) effectItemLayout.findViewById(R.id.llThumb);
        ImageView effectThumb =
                (ImageView) effectItemLayout.findViewById(R.id.ivThumb);

        effectThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(),
                R.mipmap.flower_img1), 100, 100));
        TextView effectNameLabel =
                (TextView) effectItemLayout.findViewById(R.id.tvEffectName);
        effectNameLabel.setText("Default");

        thumbLayout.setTag(0);
        thumbLayout.setOnClickListener(effectThumbClickListener);
        effectThumbs.add(thumbLayout);

        tempLayout.addView(effectItemLayout);
        effectThumbFrames.add((FrameLayout) effectThumb.getParent());
        effectsList.addView(tempLayout);
        ((FrameLayout) effectThumb.getParent()).setBackgroundResource(R.mipmap.selected_frame);
    }

    /**
     * This order defines filter indices 0 to 13 and matches effectNames, e.g. index 4 is
     * InkwellFilter and "Inkwell".
     */
    private void initGpuFilters() {
        gpuFilters.add(new Filter1977(getApplicationContext()));
        gpuFilters.add(new AmaroFilter(getApplicationContext()));
        gpuFilters.add(new HefeFilter(getApplicationContext()));
        gpuFilters.add(new HadsonFilter(getApplicationContext()));
        gpuFilters.add(new InkwellFilter(getApplicationContext()));
        gpuFilters.add(new LomoFilter(getApplicationContext()));
        gpuFilters.add(new LordKelvinFilter(getApplicationContext()));
        gpuFilters.add(new NashvilleFilter(getApplicationContext()));
        gpuFilters.add(new RiseFilter(getApplicationContext()));
        gpuFilters.add(new SierraFilter(getApplicationContext()));
        gpuFilters.add(new ToasterFilter(getApplicationContext()));
        gpuFilters.add(new ValenciaFilter(getApplicationContext()));
        gpuFilters.add(new WaldenFilter(getApplicationContext()));
        gpuFilters.add(new XpRollFilter(getApplicationContext()));
    }

    /**
     * Fills the effects strip with one preview per filter. onPreExecute shows a non-cancelable
     * dialog, resets effectThumbs and adds the default entry. doInBackground hands the sample
     * thumbnail and all filters to GPUImage, whose results arrive through response();
     * onPostExecute dismisses the dialog.
     */
    class ApplyEffectTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            effectDialog = new ProgressDialog(BirthdayApplyMaker.this);
            effectDialog.setMessage("Apply Effects");
            effectDialog.setCancelable(false);
            effectDialog.show();
            effectThumbs = new ArrayList<LinearLayout>();
            // Must be set before doInBackground starts, or response() would drop the filtered
            // thumbnails.
            effectRunning = true;
            addEffectThumb();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Returns null: the filtered bitmaps come back through this activity's response
            // callback, not as the task result.
            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.flower_img1), 100, 100), gpuFilters, BirthdayApplyMaker.this);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            effectDialog.dismiss();
            effectProgress = 0;
        }
    }

    /**
     * index is the slide to show from slideBitmaps. When it equals
     * currentSlide, the next bitmap (index + 1) is shown instead, so index + 1 must exist. When
     * effectMode != 0, filterIndex must be a valid gpuFilters index (0–13); its start value 999 is
     * not.
     */
    void animateSlide(ImageView imageView, final int index, final boolean saveFrames) {
        // Seconds per slide in ms: 2 gives 2000.
        int interval = (int) (secondsPerSlide * 1000.0F);
        Animation.AnimationListener listener;
        imageView.setVisibility(View.INVISIBLE);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // Normally shows slideBitmaps[index]; when index equals currentSlide it shows the next
        // bitmap instead. onBackPressed relies on this: with currentSlide and index both -1,
        // bitmap 0 is shown.
        if (currentSlide != index) {
            if (slideBitmaps.size() > 0) {
                if (effectMode == 0) {
                    imageView.setImageBitmap(slideBitmaps.get(index));
                } else {
                    // With an effect on, the slide is filtered through GPUImage on the calling
                    // thread each time it is shown.
                    gpuImage.setFilter(gpuFilters.get(filterIndex));
                    gpuImage.setImage(slideBitmaps.get(index));
                    imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                }
            }
        } else {
            if (slideBitmaps.size() > 0) {
                if (effectMode == 0) {
                    imageView.setImageBitmap(slideBitmaps.get(index + 1));
                } else {
                    gpuImage.setFilter(gpuFilters.get(filterIndex));
                    gpuImage.setImage(slideBitmaps.get(index + 1));
                    imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                }
            }
        }

        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A zero-length fade-in makes the slide appear at once.
        fadeIn.setDuration(0);

        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The 1 ms fade-out begins after interval ms, so each slide stays fully visible for
        // secondsPerSlide seconds and then vanishes.
        fadeOut.setStartOffset(interval);
        fadeOut.setDuration(1);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);

        // Receives index, view and saveFrames; what follows when the animation ends is up to
        // SlideshowAnimationListener.
        listener = new SlideshowAnimationListener(this, index, imageView, saveFrames);
        animation.setAnimationListener(listener);
    }

    /**
     * Starts the progress timeline. It sets the video bar's maximum to the slideshow length,
     * resets the bar to 0 and marks playback as running. A Timer then runs ProgressTimerTask every
     * 100 ms after a 100 ms delay, on the Timer's own thread rather than the UI thread.
     */
    void startPlayback() {
        int durationMs = (int) (1000.0F * secondsPerSlide * slideBitmaps.size());

        // The duration is 1000 × seconds × slides, so this always comes to 100: five 2-second
        // slides give 10000 / (10000 / 100) = 100. With no slides, durationMs is 0 and the
        // division throws ArithmeticException.
        progressStep = durationMs / (durationMs / 100);
        videoSeekBar.setMax(durationMs);
        playbackPosition = 0;
        videoSeekBar.setProgress(0);
        playing = true;
        playbackTimer = new Timer();
        playbackTimer.scheduleAtFixedRate(new ProgressTimerTask(this), 100, 100);
    }

    /**
     * Minutes plus the seconds left over: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds,
     * "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
     */
    String formatTime(long timeMs) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeMs), TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                .toMinutes(timeMs)));
    }

    /**
     * Highlights one of four tabs and shows its panel: 1 time, 2 music, 3 frame, 4 effect. The
     * other tabs' indicator views become INVISIBLE and keep their space, while their control
     * layouts become GONE. Any other value changes nothing.
     */
    public void selectTab(int type) {
        if (type == 1) {
            timeTabButton.setImageResource(R.mipmap.time_presed);
            musicTabButton.setImageResource(R.mipmap.add_music_unpresed);
            frameTabButton.setImageResource(R.mipmap.frames_unpresed);
            effectTabButton.setImageResource(R.mipmap.effcts_unpresed);

            timeView.setVisibility(View.VISIBLE);
            musicView.setVisibility(View.INVISIBLE);
            frameView.setVisibility(View.INVISIBLE);
            effectView.setVisibility(View.INVISIBLE);

            timeControl.setVisibility(View.VISIBLE);
            musicControl.setVisibility(View.GONE);
            frameControl.setVisibility(View.GONE);
            effectControl.setVisibility(View.GONE);
        } else if (type == 2) {
            Log.e("", "=== run ===");
            timeTabButton.setImageResource(R.mipmap.time_unpresed);
            musicTabButton.setImageResource(R.mipmap.add_music_presed);
            frameTabButton.setImageResource(R.mipmap.frames_unpresed);
            effectTabButton.setImageResource(R.mipmap.effcts_unpresed);

            timeView.setVisibility(View.INVISIBLE);
            musicView.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.INVISIBLE);
            effectView.setVisibility(View.INVISIBLE);

            timeControl.setVisibility(View.GONE);
            musicControl.setVisibility(View.VISIBLE);
            frameControl.setVisibility(View.GONE);
            effectControl.setVisibility(View.GONE);
        } else if (type == 3) {
            timeTabButton.setImageResource(R.mipmap.time_unpresed);
            musicTabButton.setImageResource(R.mipmap.add_music_unpresed);
            frameTabButton.setImageResource(R.mipmap.frames_presed);
            effectTabButton.setImageResource(R.mipmap.effcts_unpresed);

            timeView.setVisibility(View.INVISIBLE);
            musicView.setVisibility(View.INVISIBLE);
            frameView.setVisibility(View.VISIBLE);
            effectView.setVisibility(View.INVISIBLE);

            timeControl.setVisibility(View.GONE);
            musicControl.setVisibility(View.GONE);
            frameControl.setVisibility(View.VISIBLE);
            effectControl.setVisibility(View.GONE);
        } else if (type == 4) {
            timeTabButton.setImageResource(R.mipmap.time_unpresed);
            musicTabButton.setImageResource(R.mipmap.add_music_unpresed);
            frameTabButton.setImageResource(R.mipmap.frames_unpresed);
            effectTabButton.setImageResource(R.mipmap.effcts_presed);

            timeView.setVisibility(View.INVISIBLE);
            musicView.setVisibility(View.INVISIBLE);
            frameView.setVisibility(View.INVISIBLE);
            effectView.setVisibility(View.VISIBLE);

            timeControl.setVisibility(View.GONE);
            musicControl.setVisibility(View.GONE);
            frameControl.setVisibility(View.GONE);
            effectControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays (1), prepares (2), releases (3) or pauses (other) the background music
     */
    public void controlMusic(String audioPath, final int startMs, int flag) {
        // Starts from the field musicOffsetMs. It needs a player already prepared by flag 2, since
        // a null mediaPlayer throws an exception these catches do not cover.
        if (flag == 1) {
            if (DeviceManager.isMusicEnabled()) {
                try {
                    mediaPlayer.seekTo(musicOffsetMs);
                    mediaPlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        } else if (flag == 2) {
            // Any previous player is released before a new one is created and prepared on the
            // calling thread. If prepare fails on a missing or unreadable file, the IOException is
            // printed and mediaPlayer keeps the unprepared instance.
            if (DeviceManager.isMusicEnabled()) {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(musicOffsetMs);

                    // The music seek bar spans the track length in ms, and the label shows that
                    // length, e.g. 185000 ms as "03:05".
                    musicSeekBar.setMax(mediaPlayer.getDuration());
                    musicStartLabel.setText(formatTime(mediaPlayer.getDuration()));

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (flag == 3) {
            // Releases only a player that is playing; a paused one is kept and mediaPlayer stays
            // set.
            if (DeviceManager.isMusicEnabled() && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Log.e("", "===Run this method ");
                }
            }
        } else {
            // Pausing keeps the player, but flag 1 seeks back to musicOffsetMs before starting, so
            // playback resumes from the offset, not from the pause point.
            if (DeviceManager.isMusicEnabled() && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    Log.e("", "===Run this method ");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result with "audiopath" and "audioname" extras turns music back on and shows
                // the track name. It resets the offset and seek bar to the start, swaps the add
                // button for the music panel, and prepares the new track.
                case 912356:
                    DeviceManager.setMusicEnabled(true);
                    audioPath = data.getStringExtra("audiopath");
                    musicNameLabel.setText("" + data.getStringExtra("audioname"));
                    musicOffsetMs = 0;
                    addMusicButton.setVisibility(View.GONE);
                    musicLayout.setVisibility(View.VISIBLE);
                    musicStartLabel.setText("00:00");
                    musicSeekBar.setProgress(0);
                    controlMusic(audioPath, musicOffsetMs, 2);
                    break;
            }
        }
    }

    /**
     * Asks for the movie name in a title-less dialog, prefilled with a timestamped default and
     * showing the first slide as a thumbnail. Cancel is handled by DismissClickListener; save goes
     * to MovieNameClickListener along with the text field and the dialog.
     */
    final void showStoryNameDialog() {
        final Dialog dialog = new Dialog(context, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_story_caption);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        // Screens at least 720 px wide get a 320 dp dialog; narrower screens get a dialog that
        // fills the width.
        if (SelectionState.getScreenWidth() >= 720) {
            lp.width = SelectionState.dpToPx(320);
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = SelectionState.dpToPx(8);
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText storyNameField = (EditText) dialog.findViewById(R.id.edStoryName);
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The default is "My Movie " followed by month abbreviation, day, year and 24-hour time,
        // with fields separated by spaces and formatted in the default locale. selectAll below
        // lets typing replace it.
        String dt = "My Movie " + new SimpleDateFormat("MMM dd yyyy HH mm ss").format(cal.getTime());
        storyNameField.setText(dt);
        storyNameField.selectAll();
        storyNameField.requestFocus();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
        ImageView storyThumb = (ImageView) dialog.findViewById(R.id.ivStoryThumb);
        try {
            File file = new File(path, "frame_00001.jpg");
            // A missing first frame calls onBackPressed, but the method carries on and still shows
            // the dialog.
            if (!file.exists())
                onBackPressed();
            storyThumb.setImageBitmap(BitmapFactory.decodeFile(path + "/frame_00001.jpg"));
        } catch (Exception e) {
        }
        TextView cancelLabel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView okLabel = (TextView) dialog.findViewById(R.id.tvSave);
        cancelLabel.setOnClickListener(new DismissClickListener(this, dialog));
        okLabel.setOnClickListener(new MovieNameClickListener(this, storyNameField, dialog));
        dialog.show();
    }

    /**
     * Runs the native encoder on a background thread with an ffmpeg-style argument list. It reads
     * workFolder, outputPath, timeText, audioPath and musicOffsetMs, which createMovie and earlier
     * steps set, so createMovie must run first.
     */
    class EncodeMovieTask extends AsyncTask<Void, Void, Boolean> {

        String[] commands = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Without music, the input is the frame_%5d.jpg sequence in workFolder at the input
            // rate "1/" + timeText. With the label showing 2, that rate is "1/2". The output is
            // libx264 at rate 2 in yuv420p.
            if (!DeviceManager.isMusicEnabled()) {
                commands =
                        new String[]{"ve", "-y", "-r", "1/" + timeText, "-i",
                                workFolder + "/frame_%5d.jpg", "-vcodec", "libx264",
                                "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast",
                                outputPath};
                birthdaymusicstory(commands);
            } else {
                Log.e("", "Duration Seekbar_Max :" + durationMs);
                Log.e("", "mduration" + musicDuration);

                Log.e("", "user Second " + timeText);
                Log.e("", "Music timing " + musicOffsetMs);
                // Offset in whole seconds, rounded down: 12500 ms becomes 12.
                int musicStartSeconds = musicOffsetMs / 1000;
                Log.e("", "int music duratiion" + musicStartSeconds);

                // With music, -ss comes before the audio -i, so the offset applies to the audio
                // input. Both streams are mapped, the audio is encoded as AAC, and -shortest ends
                // the output with the shorter input.
                commands =
                        new String[]{"ve", "-y", "-r", "1/" + timeText, "-i",
                                workFolder + "/frame_%5d.jpg", "-ss",
                                String.valueOf(musicStartSeconds), "-i", audioPath, "-map", "0:0",
                                "-map", "1:0", "-vcodec", "libx264", "-acodec", "aac", "-r",
                                "2", "-pix_fmt", "yuv420p", "-strict", "experimental",
                                "-shortest", "-preset", "ultrafast", outputPath};
                birthdaymusicstory(commands);
            }

            // The task reports true whatever the native call returns.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // Clears .jpg and .png files from workFolder, the temp folder after createMovie, and
            // from its temp subfolder below. It resets DeviceManager's status, asks the media
            // scanner to index the MP4, and runs saveDoneRunnable 2 s later.
            deleteImages(workFolder);
            DeviceManager.setStatus(0);
            MediaScannerConnection.scanFile(BirthdayApplyMaker.this, new String[]{outputPath}, new String[]{"mp4"}, null);
            handler.postDelayed(saveDoneRunnable, 2000);
            deleteImages(workFolder + "/temp");
        }

    }

    /**
     * Native entry point from the library loaded in the static block; it receives the whole
     * argument array.
     */
    public static native int birthdaymusicstory(String... commands);

    /**
     * Renders every tmp slide into a square export image and saves it to temp as frame_NNNNN.jpg.
     * onPostExecute then starts createMovie with movieName on the UI thread.
     */
    class PrepareSlidesTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // framePaths is reloaded only when a frame was picked. Otherwise it must already hold
            // the list, or framePaths.size() below throws NullPointerException.
            if (selectedFrame > -1) {
                String path =
                        Environment.getExternalStorageDirectory().getPath() + "/"
                                + getResources().getString(R.string.app_folder_name) + "/tmp";
                loadSlidePaths(path);
            }

            // Render slides
            int size = framePaths.size() - 1;
            // Subsampling targets a square the width of the screen.
            int maxSize = SelectionState.getScreenWidth();
            BitmapFactory.Options options;
            // size is n - 1, so this covers framePaths indices 1 to n - 1. With 5 paths, paths 1–4
            // become frame_00001–frame_00004 in temp. An empty list gives size -1: the loop is
            // skipped and get(0) below throws.
            for (int i = 0; i < size; i++) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(framePaths.get(i + 1), options);
                options.inSampleSize = BitmapLoader.calculateInSampleSize(options, maxSize, maxSize);
                options.inJustDecodeBounds = false;
                SelectionState.currentBitmap = BitmapFactory.decodeFile(framePaths.get(i + 1), options);
                // With a selected frame the image is composed into it; with none it is centred on
                // white. isEffect is false in both calls, so a filter is applied only through
                // renderFrame's framed branch.
                if (SelectionState.selectedFrameIndex > -1) {
                    SelectionState.currentBitmap = renderFrame(true, false);
                } else {
                    SelectionState.currentBitmap = renderFrame(false, false);
                }
                // Writes SelectionState.currentBitmap, which the renderFrame result just replaced,
                // into temp.
                saveFrame(i + 1, true);
            }

            // Render intro slide
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Path 0 is rendered as frame_00000, the first image of the numbered sequence the
            // encoder reads.
            BitmapFactory.decodeFile(framePaths.get(0), options);
            options.inSampleSize = BitmapLoader.calculateInSampleSize(options, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            SelectionState.currentBitmap = BitmapFactory.decodeFile(framePaths.get(0), options);
            if (SelectionState.selectedFrameIndex > -1) {
                SelectionState.currentBitmap = renderFrame(true, false);
            } else {
                SelectionState.currentBitmap = renderFrame(false, false);
            }
            saveFrame(0, true);

            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // createMovie shows a dialog, so it runs here on the UI thread.
            createMovie(movieName);
        }

    }

    /**
     * Fills framePaths from files that pass FrameNameFilter, in file name order, skipping
     * frame_00000.jpg as loadSlides does. A missing or empty folder leaves the list empty.
     */
    private void loadSlidePaths(String framePath) {
        framePaths = new ArrayList<String>();
        File folder = new File(framePath);

        if (folder.exists()) {
            File[] files = folder.listFiles(new FrameNameFilter());

            if (files != null) {
                Arrays.sort(files);
                int size = files.length;

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (!files[i].getName().equals("frame_00000.jpg")) {
                            framePaths.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one export image on a white square the width of the screen. With hasFrame,
     * SelectionState.currentBitmap is composed into the frame's picture area and the frame picture
     * is drawn over it. Without a frame, the image is fit and centred, filtered first when
     * isEffect is true. The caller stores the returned bitmap back into
     * SelectionState.currentBitmap.
     */
    private Bitmap renderFrame(boolean hasFrame, boolean isEffect) {
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        int dimen = SelectionState.getScreenWidth();
        Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, dimen, dimen, backgroundPaint);
        FrameRect frameF;
        FrameItem frameItem;

        if (hasFrame) {
            frameItem = frameItems.get(SelectionState.selectedFrameIndex);
            // A path containing the package name is treated as a file frame with its own
            // dimen.txt; any other path is an asset frame and takes its area from
            // computeLayoutRect.
            if (frameItem.path.contains(getPackageName())) {
                frameF = readFrameRect(frameItem);
            } else {
                frameF = computeLayoutRect(dimen, dimen);
            }
        } else {
            frameItem = null;
            frameF = null;
        }
        if (hasFrame) {
            // Apply the selected effect, then draw the image and the frame over it
            if (effectMode != 0) {
                // With a frame, filtering follows effectMode and isEffect is not consulted; the
                // shared currentBitmap is overwritten with the filtered copy.
                gpuImage.setFilter(gpuFilters.get(filterIndex));
                gpuImage.setImage(SelectionState.currentBitmap);
                SelectionState.currentBitmap = gpuImage.getBitmapWithFilterApplied();
            }

            // frameF is null only for an asset frame index outside 0–16; the image is then fit and
            // centred.
            if (frameF == null) {
                Bitmap bmd = BitmapUtils.scaleToFit(SelectionState.currentBitmap);
                canvas.drawBitmap(bmd, canvas.getWidth() / 2 - bmd.getWidth() / 2, canvas.getHeight() / 2 - bmd.getHeight() / 2, null);
            } else {
                // The image is stretched to the rectangle without keeping its aspect ratio, e.g.
                // 2000 × 1500 into 864 × 648 placed at (108, 216).
                Bitmap scaledFrame = Bitmap.createScaledBitmap(SelectionState.currentBitmap, frameF.width, frameF.height, false);
                canvas.drawBitmap(scaledFrame, frameF.left, frameF.top, null);
            }

            try {
                // The frame picture is scaled to the whole square and drawn last, so its opaque
                // parts cover the image. If decoding throws IOException, the image is kept without
                // a frame.
                if (!frameItem.path.contains(getPackageName())) {
                    Bitmap frameBitmap = BitmapLoader.decodeAsset(this.context, frameItem.path.replace("assets://", ""), SelectionState.screenWidth, SelectionState.screenWidth);
                    Bitmap scaledFrame = Bitmap.createScaledBitmap(frameBitmap, dimen, dimen, false);
                    canvas.drawBitmap(scaledFrame, 0, 0, null);
                } else {
                    String framePath = frameItem.path.replace("file://", "");

                    Bitmap frameBitmap = BitmapLoader.decodeFile(this.context, framePath, SelectionState.screenWidth, SelectionState.screenWidth);
                    Bitmap scaledFrame = Bitmap.createScaledBitmap(frameBitmap, dimen, dimen, false);
                    canvas.drawBitmap(scaledFrame, 0, 0, null);
                }
            } catch (IOException e) {

            }
        } else {
            // No frame
            if (isEffect) {
                // Without a frame, filtering depends on isEffect, not on effectMode.
                gpuImage.setFilter(gpuFilters.get(filterIndex));
                gpuImage.setImage(SelectionState.currentBitmap);
                SelectionState.currentBitmap = gpuImage.getBitmapWithFilterApplied();
            }

            // scaleToFit's result is offset by half the size difference so it sits in the centre:
            // a 1080 × 720 result on a 1080 canvas lands at (0, 180).
            Bitmap bitmap2 = BitmapUtils.scaleToFit(SelectionState.currentBitmap);
            canvas.drawBitmap(bitmap2, canvas.getWidth() / 2 - bitmap2.getWidth() / 2, canvas.getHeight() / 2 - bitmap2.getHeight() / 2, null);
        }

        return bitmap;
    }

    /**
     * Parses margins as applyFrameLayout does, but both axes use percentages of
     * SelectionState.screenWidth, matching the square export canvas. Screen width 1080 and "10 20
     * 10 20" give left 108, top 216, width 1080 − (108 + 108) = 864 and height 1080 − (216 + 216)
     * = 648. Without dimen.txt, the full square at the origin is returned.
     */
    private FrameRect readFrameRect(FrameItem frameItem) {
        String dimenFile =
                (new File(frameItem.path).getParentFile().getPath() + "/dimen.txt").replace(
                        "file:", "");
        FrameRect rectF = new FrameRect();
        rectF.left = 0;
        rectF.top = 0;
        rectF.width = SelectionState.screenWidth;
        rectF.height = SelectionState.screenWidth;

        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(dimenFile)));
            int[] d = parseIntArray(reader.readLine());
            rectF.left = SelectionState.screenWidth * d[0] / 100;
            rectF.top = SelectionState.screenWidth * d[1] / 100;
            rectF.width = SelectionState.screenWidth - ((SelectionState.screenWidth * d[2] / 100) + rectF.left);
            rectF.height = SelectionState.screenWidth - ((d[3] * SelectionState.screenWidth / 100) + rectF.top);
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rectF;
    }

    /**
     * Renders like PrepareSlidesTask, but it reloads framePaths from tmp every time.
     */
    class PrepareFramesTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            String path =
                    Environment.getExternalStorageDirectory().getPath() + "/"
                            + getResources().getString(R.string.app_folder_name) + "/tmp";
            loadSlidePaths(path);

            int size = framePaths.size() - 1;
            int maxSize = SelectionState.getScreenWidth();
            BitmapFactory.Options options;

            // Same numbering as PrepareSlidesTask: path k gives frame_0000k, path 0 as frame_00000.
            for (int i = 0; i < size; i++) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(framePaths.get(i + 1), options);
                options.inSampleSize = BitmapLoader.calculateInSampleSize(options, maxSize, maxSize);
                options.inJustDecodeBounds = false;
                SelectionState.currentBitmap = BitmapFactory.decodeFile(framePaths.get(i + 1), options);
                if (SelectionState.selectedFrameIndex > -1) {
                    SelectionState.currentBitmap = renderFrame(true, false);
                } else if (effectMode != 0) {
                    SelectionState.currentBitmap = renderFrame(false, true);
                } else {
                    SelectionState.currentBitmap = renderFrame(false, false);
                }
                saveFrame(i + 1, true);
            }

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(framePaths.get(0), options);
            options.inSampleSize = BitmapLoader.calculateInSampleSize(options, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            SelectionState.currentBitmap = BitmapFactory.decodeFile(framePaths.get(0), options);
            if (SelectionState.selectedFrameIndex > -1) {
                SelectionState.currentBitmap = renderFrame(true, false);
            } else if (effectMode != 0) {
                SelectionState.currentBitmap = renderFrame(false, true);
            } else {
                SelectionState.currentBitmap = renderFrame(false, false);
            }
            saveFrame(0, true);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            createMovie(movieName);
        }

    }

    /**
     * Selects the same files as loadSlidePaths but does not sort them, so the order is whatever
     * listFiles returns; createMovie uses only the count.
     */
    private void loadTmpFramePaths() {
        framePaths = new ArrayList<String>();
        String path =
                Environment.getExternalStorageDirectory().getPath() + "/"
                        + getResources().getString(R.string.app_folder_name) + "/tmp";
        File folder = new File(path);

        if (folder.exists()) {
            File[] files = folder.listFiles(new FrameNameFilter());

            if (files != null) {
                int size = files.length;

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (!files[i].getName().equals("frame_00000.jpg")) {
                            framePaths.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }

        }
    }

    /**
     * Encode slides to movie
     */
    private void createMovie(String movieName) {
        // The non-cancelable progress dialog stays up while encoding runs.
        progressDialog = new ProgressDialog(context, R.style.AppDialogTheme);
        progressDialog.setMessage("Creating your Movie.. ");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Records the track length and frees the player before encoding, which stops any preview
        // music.
        if (mediaPlayer != null) {
            musicDuration = mediaPlayer.getDuration();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The MP4 goes into whatever workFolder holds now: the app folder after onCreate, or its
        // tmp subfolder after onBackPressed. A movieName of "Party" gives ".../Party.mp4".
        outputPath = workFolder;
        File folder = new File(outputPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        outputPath = folder.getAbsolutePath() + "/" + movieName + ".mp4";
        totalFrames = 0;
        frameIndex = 0;
        frameRate = 1;

        // When preview bitmaps exist, timeText is read and the bitmaps are dropped, leaving
        // slideBitmaps null from here on. Otherwise the tmp paths are counted into totalFrames.
        if (slideBitmaps != null && slideBitmaps.size() > 0) {
            timeText = "" + secondsLabel.getText();
            slideBitmaps.clear();
            slideBitmaps = null;
        } else {
            loadTmpFramePaths();
            totalFrames = framePaths.size();
            timeText = "" + secondsLabel.getText();
        }
        // On both branches the encoder input becomes the temp subfolder that PrepareSlidesTask and
        // PrepareFramesTask write to.
        if (SelectionState.selectedFrameIndex != -1) {
            workFolder =
                    Environment.getExternalStorageDirectory().getPath() + "/"
                            + getResources().getString(R.string.app_folder_name) + "/temp";
        } else {
            workFolder =
                    Environment.getExternalStorageDirectory().getPath() + "/"
                            + getResources().getString(R.string.app_folder_name) + "/temp";
        }
        // Must come after the workFolder change, since EncodeMovieTask reads workFolder for both
        // its input frames and its cleanup.
        new EncodeMovieTask().execute();
    }

    /**
     * Saves SelectionState.currentBitmap as a JPEG at quality 100, named frame_ plus the
     * zero-padded index. It goes into the temp subfolder when toTemp is true, otherwise into the
     * app folder. Nothing is written if the app folder does not exist, and write errors are
     * printed, not thrown.
     */
    private void saveFrame(int index, boolean toTemp) {
        File outFile;

        String path =
                Environment.getExternalStorageDirectory().getPath() + "/"
                        + getResources().getString(R.string.app_folder_name);

        File folder = new File(path);
        if (folder.exists()) {
            if (toTemp) {
                path =
                        Environment.getExternalStorageDirectory().getPath() + "/"
                                + getResources().getString(R.string.app_folder_name) + "/temp";
            } else {
                path =
                        Environment.getExternalStorageDirectory().getPath() + "/"
                                + getResources().getString(R.string.app_folder_name);
            }

            folder = new File(path);
            if (!folder.exists()) {
                folder.mkdir();
            }
            // Locale.US keeps ASCII digits in the padded number; index 7 becomes frame_00007.jpg.
            outFile =
                    new File(path, "frame_" + String.format(Locale.US, "%05d", index) + ".jpg");
            // A file of the same name in the app folder root is deleted first, even when the new
            // file goes into temp.
            File frameFile =
                    new File(Environment.getExternalStorageDirectory().getPath() + "/"
                            + getResources().getString(R.string.app_folder_name), "frame_"
                            + String.format(Locale.US, "%05d", index) + ".jpg");
            if (frameFile.exists())
                frameFile.delete();
            try {
                FileOutputStream fos = new FileOutputStream(outFile);
                try {
                    SelectionState.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes only .jpg and .png files directly inside folder. Subfolders and other files stay,
     * and a missing folder is ignored.
     */
    private void deleteImages(String folder) {
        File dir = new File(folder);
        if (dir.exists()) {
            File[] list = dir.listFiles();
            if (list != null) {
                if (list.length > 0) {
                    for (File file : list) {
                        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                            file.delete();
                        }
                    }
                }
            }

        }
    }

    /**
     * Stops any running preview, then either returns to the image selection screen or consumes the
     * press. super.onBackPressed is not called, so this activity is not finished by the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        if (playing) {
            playing = false;
            if (slideBitmaps.size() > 0) {
                previewButton.setImageResource(R.mipmap.m_play_btn);
                currentSlide = -1;
                // With currentSlide and index both -1, animateSlide shows bitmap 0, resetting the
                // preview to the first slide.
                animateSlide(previewImage, currentSlide, false);
            }
            if (playbackTimer != null) {
                playbackTimer.cancel();
            }
            videoSeekBar.setProgress(0);
            // Flag 3 releases the player if it is playing.
            controlMusic(audioPath, musicOffsetMs, 3);
        }
        if (backPressCode == 99) {
            // This also changes workFolder, so a later createMovie writes the MP4 into tmp.
            workFolder = Environment.getExternalStorageDirectory().getPath() + "/"
                    + getResources().getString(R.string.app_folder_name) + "/tmp";
            // Clears the tmp images but keeps files whose names start with "crop".
            deleteTmpImages(workFolder);
            Intent selectIntent = new Intent(BirthdayApplyMaker.this, AllLiveSelectImageActivity.class);
            selectIntent.putExtra("scaletype", scaleType);
            // CLEAR_TOP brings an existing selection screen to the top and removes the activities
            // above it, including this one.
            selectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(selectIntent);
        } else {
            backPressCode = 99;
        }

    }

    /**
     * Works like deleteImages, but spares files whose names start with "crop".
     */
    private void deleteTmpImages(String folder) {
        File dir = new File(folder);
        if (dir.exists()) {
            File[] list = dir.listFiles();
            if (list != null) {
                if (list.length > 0) {
                    for (File file : list) {
                        if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) && !file.getName().startsWith("crop")) {
                            file.delete();
                        }
                    }
                }
            }

        }
    }

    /**
     * GPUImage callback for each filtered sample bitmap. It may arrive off the UI thread, so the
     * thumbnail is added through runOnUiThread, and only while effectRunning is true.
     */
    @Override
    public void response(Bitmap bitmap) {
        if (effectRunning) {
            runOnUiThread(new EffectThumbAdder(this, bitmap));
        }
    }
}
