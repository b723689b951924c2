/*
 * Runs a photo editor for one image: the image named by the "imguri" extra is loaded at a size
 * that fits the screen, edited with one tool at a time, and written as JPEG to the "output" path
 * by saveImageToFile. Each tool is entered from a thumbnail in onClick, which sets currentMode and
 * shows the tool's panel. Each tool is left through exitEditMode, which either commits the tool's
 * result or restores workingBitmap, then sets currentMode back to 99. workingBitmap holds the last
 * committed image, while SharedState.currentBitmap carries the in-progress result between this
 * activity, its helper classes and its AsyncTasks. Snapshots of the editor frame, with any
 * drawing, text or focus overlay, come from the static captureEditorBitmap, which reads the static
 * editorContainer set in bindViews.
 */
package dalvenor.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import birthday.birthdaymovie.birthdayvideomaker.R;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import dalvenor.b.SharedState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class DalveNor extends Activity implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener {
    ImageView mainImageView;
    /**
     * Static so that the static captureEditorBitmap can reach it. It is only assigned in
     * bindViews, so a capture needs bindViews to have run, and each newly created instance of this
     * activity overwrites it.
     */
    static FrameLayout editorContainer;
    /**
     * In orientation mode, rotateTopView shows the bitmap while rotations animate and flipView
     * shows it while flips animate; onClick keeps only one of their two containers visible at a
     * time.
     */
    ImageView rotateTopView;
    FrameLayout rotateTopContainer;
    ImageView flipView;
    FrameLayout flipContainer;
    /**
     * Every tool case in onClick hides imageStrip, and exitEditMode shows it again. effectStrip
     * receives the tool thumbnails built in populateEffectThumbs.
     */
    LinearLayout imageStrip;
    LinearLayout effectStrip;
    LinearLayout effectResultStrip;
    LinearLayout resultStrip;
    LinearLayout rotatePanel;
    ImageView rotateLeftButton;
    ImageView rotateRightButton;
    ImageView flipHorizontalButton;
    ImageView flipVerticalButton;
    LinearLayout contrastPanel;
    SeekBar contrastSeekBar;
    LinearLayout cropPanel;
    LinearLayout cropRatioPanel;
    LinearLayout drawPanel;
    CropImageView cropImageView;
    LinearLayout drawViewContainer;
    LinearLayout strokePanel;
    LinearLayout colorPanel;
    LinearLayout textPanel;
    EditText textInput;
    ImageButton addTextButton;
    ImageButton editTextButton;
    ImageButton deleteTextButton;
    ImageButton fontTextButton;
    ImageButton colorTextButton;
    FrameLayout textWorkArea;
    LinearLayout textOptionsPanel;
    LinearLayout fontPanel;
    ListView fontList;
    ImageButton applyTextButton;
    ImageButton cancelTextButton;
    LinearLayout focusPanel;
    ImageView blurRectView;
    ImageView blurCircleView;
    ImageView touchImageView;
    FrameLayout matContainer;
    Toolbar toolbar;
    TextView headerText;
    ImageButton backButton;
    ImageButton nextButton;
    /**
     * The last committed image. Tools start from it, and exitEditMode either replaces it with the
     * committed result or puts it back on screen when changes are discarded. Crop mode also
     * replaces it on entry with an editor snapshot.
     */
    Bitmap workingBitmap;
    ProgressDialog loadingDialog = null;
    ImageLoader imageLoader;
    /**
     * These lists are searched by object identity in onClick to tell which thumbnail or row item
     * was clicked.
     */
    ArrayList<ImageView> effectThumbViews = new ArrayList<>();
    ArrayList<LinearLayout> cropRatioViews = new ArrayList<>();
    ArrayList<LinearLayout> strokeViews = new ArrayList<>();
    ArrayList<LinearLayout> colorViews = new ArrayList<>();
    ArrayList<ImageView> effectResultViews = new ArrayList<>();
    /**
     * 99 means no tool is active, and a back press in that state finishes the activity. Other
     * values come from SharedState.effectModes and select the branch in onClick, exitEditMode and
     * applyAdjustment.
     */
    int currentMode = 99;
    String imageUri = "";
    String outputPath = "";
    AdjustFilter adjustFilter;
    EffectRenderer effectRenderer;
    private Vibrator vibrator;
    TextOverlayView textOverlayView;
    /**
     * rotationFrom is the angle rotateTopView currently rests at, and rotationTo is always
     * rotationFrom plus 90. Both restart at 0 and 90 on entering orientation mode and after
     * switching back from a flip, because the displayed bitmap then already includes the earlier
     * turns.
     */
    float rotationFrom, rotationTo;
    /**
     * mirrorScaleX is the X scale flipContainer currently shows and mirrorScaleY is its negation;
     * flipScaleX and flipScaleY play the same role for Y. A horizontal flip animates X from
     * mirrorScaleX to mirrorScaleY and swaps that pair, while a vertical flip does the same with
     * the Y pair; each holds the other axis still. Example from the start values 1 and -1: a
     * horizontal flip animates X from 1 to -1 with Y at 1, and a vertical flip after it keeps X at
     * -1 while Y goes from 1 to -1.
     */
    float flipScaleX = 1.0f, flipScaleY = -1.0f, swapTemp;
    float mirrorScaleX = 1.0f, mirrorScaleY = -1.0f, swapTempX;
    /**
     * flipped is true while flipContainer is the visible orientation view.
     */
    boolean flipped = false;
    /**
     * rotationReset is set on entering orientation mode so that the first flip reloads flipView
     * even if flipped is still true from an earlier session. orientationActive tells exitEditMode
     * to undo the animation transforms.
     */
    boolean hasDrawnHint = false, rotationReset = false, orientationActive = false;
    int screenWidth, screenHeight;
    RotateFlipHelper rotateFlipHelper;
    Uri outputUri;
    /**
     * Chooses between commit and discard in exitEditMode, which clears it again after a commit.
     */
    boolean hasPendingChanges = false;
    boolean isPreviewReady = false;
    /**
     * Passed to Vibrator.vibrate as alternating off and on durations in milliseconds: two 4 ms
     * pulses with no gap between them.
     */
    private long[] vibratePattern = { 0, 4, 0, 4 };
    Matrix touchMatrix = new Matrix();
    FocusView focusView;
    DrawingView drawingView;
    Animation slideLeftAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_image_editor);

        // imageLoader is an instance field, so it is null on every fresh creation. It must be
        // initialised before loadImage uses it.
        if (imageLoader == null) {
            initImageLoader();
        }

        Intent intent = getIntent();
        imageUri = intent.getStringExtra("imguri");
        outputPath = intent.getStringExtra("output");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerText = (TextView) findViewById(R.id.tvHeader);

        // Status bar colouring needs API 21. Setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and
        // clearing the translucent status flag lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_color));
        }

        // Must run before loadImage and before any capture, because both rely on the views it
        // looks up, including the static editorContainer.
        bindViews();
        headerText.setText("Edit Photo");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        loadImage();
    }

    /**
     * Looks up the views of lay_image_editor and wires their listeners. The rotate and flip
     * buttons go to this activity's onClick, the seek bar to its seek bar callbacks, and
     * matContainer touches to onTouch. The listener fields at the end of the class are field
     * initialisers, so they already exist when this runs.
     */
    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(new BackClickListener(this));
        nextButton = (ImageButton) findViewById(R.id.ivBtnNext);
        nextButton.setOnClickListener(nextClickListener);
        mainImageView = (ImageView) findViewById(R.id.ivImgPhoto);
        editorContainer = (FrameLayout) findViewById(R.id.flIImgEditor);
        rotateTopView = (ImageView) findViewById(R.id.ivExtraSupport);
        rotateTopContainer = (FrameLayout) findViewById(R.id.flExtraSupport);
        flipView = (ImageView) findViewById(R.id.ivExtraSupport1);
        flipContainer = (FrameLayout) findViewById(R.id.flExtraSupport1);
        imageStrip = (LinearLayout) findViewById(R.id.hsThumbImage);
        effectStrip = (LinearLayout) findViewById(R.id.llhorizonList);
        effectResultStrip = (LinearLayout) findViewById(R.id.hsThumbResult);
        resultStrip = (LinearLayout) findViewById(R.id.llhorizonresut);
        rotatePanel = (LinearLayout) findViewById(R.id.llRotate);
        rotateLeftButton = (ImageView) findViewById(R.id.btnRotateLeft);
        rotateRightButton = (ImageView) findViewById(R.id.btnRotateRight);
        flipHorizontalButton = (ImageView) findViewById(R.id.btnFlipHorizantal);
        flipVerticalButton = (ImageView) findViewById(R.id.btnFlipVertical);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        contrastPanel = (LinearLayout) findViewById(R.id.llContrast);
        contrastSeekBar = (SeekBar) findViewById(R.id.sbContrast);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        cropPanel = (LinearLayout) findViewById(R.id.llCrop);
        cropRatioPanel = (LinearLayout) findViewById(R.id.llCropAspectRatio);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        drawPanel = (LinearLayout) findViewById(R.id.llDraw);
        drawViewContainer = (LinearLayout) findViewById(R.id.llDrawView);
        strokePanel = (LinearLayout) findViewById(R.id.llDrawStroke);
        colorPanel = (LinearLayout) findViewById(R.id.llDrawColor);
        textPanel = (LinearLayout) findViewById(R.id.llText);
        textInput = (EditText) findViewById(R.id.edText);
        addTextButton = (ImageButton) findViewById(R.id.ivBtnAddText);
        addTextButton.setOnClickListener(addTextClickListener);
        editTextButton = (ImageButton) findViewById(R.id.ivBtnEditText);
        editTextButton.setOnClickListener(editTextClickListener);
        deleteTextButton = (ImageButton) findViewById(R.id.ivBtnDeleteText);
        deleteTextButton.setOnClickListener(deleteTextClickListener);
        fontTextButton = (ImageButton) findViewById(R.id.ivBtnFontText);
        fontTextButton.setOnClickListener(fontTextClickListener);
        colorTextButton = (ImageButton) findViewById(R.id.ivBtnColorText);
        colorTextButton.setOnClickListener(colorTextClickListener);
        textOptionsPanel = (LinearLayout) findViewById(R.id.rlForText);
        fontPanel = (LinearLayout) findViewById(R.id.llForFont);
        textWorkArea = (FrameLayout) findViewById(R.id.flTextWork);
        fontList = (ListView) findViewById(R.id.lvTextFont);
        applyTextButton = (ImageButton) findViewById(R.id.ivBtnTxtApply);
        applyTextButton.setOnClickListener(applyTextClickListener);
        cancelTextButton = (ImageButton) findViewById(R.id.ivBtnTxtCancel);
        cancelTextButton.setOnClickListener(cancelTextClickListener);
        focusPanel = (LinearLayout) findViewById(R.id.llFocus);
        blurRectView = (ImageView) findViewById(R.id.btnBlurRect);
        blurCircleView = (ImageView) findViewById(R.id.btnBlurCircle);
        touchImageView = (ImageView) findViewById(R.id.imageView);
        matContainer = (FrameLayout) findViewById(R.id.flmatContenor);
        matContainer.setOnTouchListener(this);
        blurRectView.setOnClickListener(new BlurRectClickListener(this));
        blurCircleView.setOnClickListener(new BlurCircleClickListener(this));
        fontList.setOnItemClickListener(new FontItemClickListener(this));
    }

    /**
     * Requests the image fitted inside a box of full screen width by screen height minus
     * SharedState.dpToPx(148); for example, a 1080 by 1920 screen with a returned 444 gives 1080
     * by 1476. NonViewAware lets the image loader decode to that size without a target view, so
     * the bitmap goes to ImageLoadListener. The dialog cannot be cancelled by the user.
     */
    private void loadImage() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels - SharedState.dpToPx(148);
        ImageSize size = new ImageSize(screenWidth, screenHeight);
        NonViewAware imageAware = new NonViewAware(size, ViewScaleType.FIT_INSIDE);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Preparing...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        imageLoader.displayImage(imageUri, imageAware, new ImageLoadListener(this));
    }

    /**
     * Adds one thumbnail per entry of SharedState.effectNames. onClick reads
     * SharedState.effectModes at the position of the clicked view in effectThumbViews, which is
     * the list passed to each createEffectThumb call.
     */
    final void populateEffectThumbs() {
        ViewFactory factory = new ViewFactory(this);
        int count = SharedState.effectNames.length;
        for (int i = 0; i < count; i++) {
            effectStrip.addView(factory.createEffectThumb(i, effectThumbViews));
        }
    }

    /**
     * Called each time crop mode opens, after onClick has emptied cropRatioViews and the panel, so
     * items do not pile up across visits.
     */
    private void populateCropRatios() {
        ViewFactory factory = new ViewFactory(this);
        int count = SharedState.cropRatioNames.length;
        for (int i = 0; i < count; i++) {
            cropRatioPanel.addView(factory.createCropRatioItem(i, cropRatioViews));
        }
    }

    /**
     * Called on every entry to draw mode together with populateColors, after both rows and their
     * lists have been emptied.
     */
    private void populateStrokes() {
        ViewFactory factory = new ViewFactory(this);
        int count = SharedState.strokeWidths.length;
        for (int i = 0; i < count; i++) {
            strokePanel.addView(factory.createStrokeItem(i, strokeViews));
        }
    }

    private void populateColors() {
        ViewFactory factory = new ViewFactory(this);
        int count = SharedState.colorValues.length;
        for (int i = 0; i < count; i++) {
            colorPanel.addView(factory.createColorItem(i, colorViews));
        }
    }

    /**
     * A back press first leaves the active tool. Only when no tool is active does exitEditMode
     * finish the activity with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        exitEditMode();
    }

    /**
     * Works in two stages: the switch hides the active tool's panels and shows imageStrip again,
     * then the pending-changes branch decides which image stays. It ends by setting currentMode to
     * 99, so the next back press leaves the activity.
     */
    public void exitEditMode() {
        headerText.setText("Edit Photo");
        switch (currentMode) {
            case 0:
                imageStrip.setVisibility(View.VISIBLE);
                effectResultStrip.setVisibility(View.GONE);
                effectResultViews.clear();
                resultStrip.removeAllViews();
                focusPanel.setVisibility(View.GONE);
                break;
            case 1:
                imageStrip.setVisibility(View.VISIBLE);
                cropPanel.setVisibility(View.GONE);
                cropImageView.setVisibility(View.GONE);
                cropRatioViews.clear();
                cropRatioPanel.removeAllViews();
                break;
            case 2:
                imageStrip.setVisibility(View.VISIBLE);
                rotatePanel.setVisibility(View.GONE);
                mainImageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageStrip.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                break;
            case 4:
                imageStrip.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                break;
            case 5:
                imageStrip.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                // Saturation mode raised the maximum to 512. Restoring 100 puts the other
                // adjustment modes back on their 0 to 100 scale.
                contrastSeekBar.setMax(100);
                break;
            case 6:
                imageStrip.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                break;
            case 7:
                imageStrip.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                break;
            case 8:
                imageStrip.setVisibility(View.VISIBLE);
                drawPanel.setVisibility(View.GONE);
                strokePanel.removeAllViews();
                colorPanel.removeAllViews();
                colorViews.clear();
                strokeViews.clear();
                break;
            case 10:
                imageStrip.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                applyTextButton.setVisibility(View.GONE);
                cancelTextButton.setVisibility(View.GONE);
                textWorkArea.setVisibility(View.GONE);
                textOptionsPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                break;
            case 13:
                imageStrip.setVisibility(View.VISIBLE);
                focusPanel.setVisibility(View.GONE);
                matContainer.setVisibility(View.GONE);
                break;
            case 99:
                setResult(Activity.RESULT_CANCELED);
                this.finish();
                break;
            default:
                break;
        }

        // With pending changes the tool's result is committed, otherwise the working bitmap is restored.
        if (hasPendingChanges) {
            // The zero-length rotation and identity scale, with fillAfter, replace the transforms
            // that earlier rotations and flips left on rotateTopView and flipContainer. The next
            // orientation session therefore starts upright and unmirrored.
            if (orientationActive) {
                mainImageView.setImageBitmap(null);
                rotateTopView.setImageBitmap(null);
                flipView.setImageBitmap(null);
                rotateTopContainer.setVisibility(View.GONE);
                flipContainer.setVisibility(View.GONE);
                orientationActive = false;
                RotateAnimation orientAnim = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                orientAnim.setDuration(300);
                orientAnim.setFillAfter(true);
                orientAnim.setFillEnabled(true);
                rotateTopView.startAnimation(orientAnim);
                ScaleAnimation flipAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flipAnim.setDuration(500);
                flipAnim.setFillAfter(true);
                flipAnim.setFillEnabled(true);
                flipContainer.startAnimation(flipAnim);
            }
            // Crop commits the selection from CropImageView. If getCroppedImage throws, the
            // failure is printed and SharedState.currentBitmap keeps the scaled bitmap set on
            // entry.
            if (currentMode == 1) {
                try {
                    SharedState.currentBitmap = cropImageView.getCroppedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentMode == 8 || currentMode == 9) {
                // Draw results exist only as the DrawingView overlay, so the committed image is a
                // snapshot taken while the overlay is still attached. The overlay is removed only
                // after the snapshot.
                SharedState.currentBitmap = captureEditorBitmap();
                drawViewContainer.setVisibility(View.GONE);
                if (drawingView != null) {
                    drawingView.destroyDrawingCache();
                    drawViewContainer.removeAllViews();
                }
            } else if (currentMode == 13) {
                // setHideRect(true) is applied before captureEditorBitmap, so the snapshot is
                // taken with it in effect.
                if (focusView != null) {
                    focusView.setHideRect(true);
                }
                SharedState.currentBitmap = captureEditorBitmap();
                editorContainer.removeView(focusView);
            } else if (currentMode == 10) {
                if (textOverlayView != null) {
                    // The order is commitText, then the snapshot, then removing the overlay, so
                    // the capture shows the overlay as it is after commitText.
                    textOverlayView.commitText();
                }
                SharedState.currentBitmap = captureEditorBitmap();

                if (textOverlayView != null) {
                    textOverlayView.destroyDrawingCache();
                    drawViewContainer.removeAllViews();
                }
                drawViewContainer.setVisibility(View.GONE);
            }
            // A null result falls back to workingBitmap. Otherwise the result is shown and becomes
            // the new working image.
            if (SharedState.currentBitmap == null) {
                mainImageView.setImageBitmap(workingBitmap);
            } else {
                mainImageView.setImageBitmap(SharedState.currentBitmap);
                workingBitmap = SharedState.currentBitmap;
            }
            hasPendingChanges = false;
        } else {
            // Same reset as in the commit branch, except that mainImageView is not cleared; it
            // shows workingBitmap again below.
            if (orientationActive) {
                rotateTopView.setImageBitmap(null);
                flipView.setImageBitmap(null);
                rotateTopContainer.setVisibility(View.GONE);
                flipContainer.setVisibility(View.GONE);
                orientationActive = false;
                RotateAnimation orientAnim = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                orientAnim.setDuration(300);
                orientAnim.setFillAfter(true);
                orientAnim.setFillEnabled(true);
                rotateTopView.startAnimation(orientAnim);
                ScaleAnimation flipAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                flipAnim.setDuration(500);
                flipAnim.setFillAfter(true);
                flipAnim.setFillEnabled(true);
                flipContainer.startAnimation(flipAnim);
                rotateTopContainer.setVisibility(View.GONE);
            }
            // Discarding shows workingBitmap again and points SharedState.currentBitmap back at
            // it, which drops any in-progress result. The focus snapshot reference is cleared as
            // well.
            mainImageView.setImageBitmap(workingBitmap);
            SharedState.currentBitmap = workingBitmap;
            SharedState.focusBitmap = null;

            if (currentMode == 8 || currentMode == 9) {
                drawViewContainer.setVisibility(View.GONE);
                if (drawingView != null) {
                    drawingView.destroyDrawingCache();
                    drawViewContainer.removeAllViews();
                }
            } else if (currentMode == 13) {
                editorContainer.removeView(focusView);
            } else if (currentMode == 10) {
                drawViewContainer.setVisibility(View.GONE);
                if (textOverlayView != null) {
                    textOverlayView.destroyDrawingCache();
                    drawViewContainer.removeAllViews();
                }
            }
        }
        currentMode = 99;
    }

    /**
     * Handles three kinds of clicks. Tool thumbnails are matched by identity in effectThumbViews
     * and return early. Items in the crop, stroke and colour rows are matched by tag and identity.
     * The four orientation buttons are matched by id.
     */
    @Override
    public void onClick(View view) {

        for (int i = 0; i < effectThumbViews.size(); i++) {
            if (view == effectThumbViews.get(i)) {
                // currentMode is set before the switch, so a mode value with no case below only
                // sets currentMode, which applyAdjustment and exitEditMode still act on.
                currentMode = SharedState.effectModes[i];
                switch (SharedState.effectModes[i]) {
                    case 0:
                        headerText.setText("Effect");
                        imageStrip.setVisibility(View.GONE);
                        effectResultStrip.setVisibility(View.VISIBLE);
                        // The renderer first gets a 100 by 100 centre-cropped thumbnail so that
                        // ThumbnailTask renders previews from a small image. CaptureTask later
                        // replaces it with a renderer built from a full editor snapshot.
                        effectRenderer = new EffectRenderer(getApplicationContext(),
                                ThumbnailUtils.extractThumbnail(workingBitmap, 100, 100));
                        new ThumbnailTask().execute();
                        SharedState.currentBitmap = captureEditorBitmap();
                        break;

                    case 1:
                        headerText.setText("Crop");
                        imageStrip.setVisibility(View.GONE);
                        cropPanel.setVisibility(View.VISIBLE);

                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;

                        // Stretches the working image to the full display width and height without
                        // keeping its aspect; for example, on a 1080 by 1920 display a 2000 by
                        // 1000 image becomes 1080 by 1920. workingBitmap is then replaced by an
                        // editor snapshot, which CropImageView edits, so even a cancelled crop
                        // leaves that snapshot as the working image.
                        SharedState.currentBitmap = Bitmap.createScaledBitmap(workingBitmap, width, height, true);
                        workingBitmap = captureEditorBitmap();
                        cropImageView.setImageBitmap(workingBitmap);
                        cropImageView.setVisibility(View.VISIBLE);
                        // Emptying first keeps repeated crop sessions from adding a second row of
                        // ratio items.
                        if (cropRatioViews.size() > 0) {
                            cropRatioViews.clear();
                            cropRatioPanel.removeAllViews();
                        }
                        populateCropRatios();
                        break;

                    case 2:
                        headerText.setText("Orientation");
                        imageStrip.setVisibility(View.GONE);
                        rotatePanel.setVisibility(View.VISIBLE);
                        // orientationActive makes exitEditMode undo the view transforms, and
                        // rotationReset makes the first flip reload flipView.
                        orientationActive = true;
                        rotateFlipHelper = new RotateFlipHelper(this);
                        mainImageView.setVisibility(View.GONE);
                        rotateTopContainer.setVisibility(View.VISIBLE);
                        rotationReset = true;
                        SharedState.currentBitmap = workingBitmap;
                        slideLeftAnim = AnimationUtils.loadAnimation(this, R.anim.r_left);
                        rotationFrom = 0.0f;
                        rotationTo = 90.0f;
                        flipScaleX = 1.0f;
                        flipScaleY = -1.0f;
                        mirrorScaleX = 1.0f;
                        mirrorScaleY = -1.0f;
                        rotateTopView.setImageBitmap(workingBitmap);
                        SharedState.currentBitmap = workingBitmap;
                        break;

                    case 3:
                        headerText.setText("Brightness");
                        // Starts at 50, the midpoint of the seek bar's 0 to 100 range.
                        contrastSeekBar.setProgress(50);
                        imageStrip.setVisibility(View.GONE);
                        contrastPanel.setVisibility(View.VISIBLE);
                        SharedState.currentBitmap = workingBitmap;
                        adjustFilter = new AdjustFilter(this);
                        break;

                    case 4: // Contrast
                        headerText.setText("Contrast");
                        contrastSeekBar.setProgress(50);
                        imageStrip.setVisibility(View.GONE);
                        contrastPanel.setVisibility(View.VISIBLE);
                        SharedState.currentBitmap = workingBitmap;
                        adjustFilter = new AdjustFilter(this);
                        break;

                    case 5:
                        headerText.setText("Saturation");
                        imageStrip.setVisibility(View.GONE);
                        contrastPanel.setVisibility(View.VISIBLE);
                        SharedState.currentBitmap = workingBitmap;
                        // setMax must come first, because with the old maximum of 100,
                        // setProgress(256) would be clamped to 100. applyAdjustment passes
                        // progress / 256, which gives 1.0 at the start and 2.0 at the far end.
                        contrastSeekBar.setMax(512);
                        contrastSeekBar.setProgress(256);
                        adjustFilter = new AdjustFilter(this);
                        break;

                    case 8:
                        headerText.setText("Draw");
                        imageStrip.setVisibility(View.GONE);
                        drawPanel.setVisibility(View.VISIBLE);
                        drawViewContainer.setVisibility(View.VISIBLE);
                        if (strokeViews.size() > 0) {
                            strokeViews.clear();
                            strokePanel.removeAllViews();
                        }
                        if (colorViews.size() > 0) {
                            colorViews.clear();
                            colorPanel.removeAllViews();
                        }
                        populateStrokes();
                        populateColors();
                        SharedState.currentBitmap = workingBitmap;
                        // A DrawingView from an earlier draw session is detached before a fresh
                        // one is attached, so only one overlay sits in drawViewContainer.
                        if (drawingView != null) {
                            drawViewContainer.removeAllViews();
                            drawingView.destroyDrawingCache();
                        }
                        drawingView = new DrawingView(this, 0);
                        drawingView.setDrawingCacheEnabled(true);
                        drawViewContainer.addView(drawingView);
                        break;

                    case 10:
                        headerText.setText("Edit Text");
                        imageStrip.setVisibility(View.GONE);
                        textPanel.setVisibility(View.VISIBLE);
                        drawViewContainer.setVisibility(View.VISIBLE);
                        SharedState.currentBitmap = workingBitmap;
                        // Same replacement rule for the text overlay: the previous TextOverlayView
                        // is detached before the new one is added.
                        if (textOverlayView != null) {
                            drawViewContainer.removeAllViews();
                            textOverlayView.destroyDrawingCache();
                        }
                        textOverlayView = new TextOverlayView(this);
                        textOverlayView.setDrawingCacheEnabled(true);
                        drawViewContainer.addView(textOverlayView);
                        break;

                    case 13:
                        headerText.setText("Focus");
                        imageStrip.setVisibility(View.GONE);
                        focusPanel.setVisibility(View.VISIBLE);
                        matContainer.setVisibility(View.VISIBLE);
                        // The shared TouchHandler matrix is reset so that pan and zoom from an
                        // earlier focus session do not carry over.
                        SharedState.focusBitmap = captureEditorBitmap();
                        TouchHandler.imageMatrix.reset();
                        break;

                    default:
                        break;
                }
                // Returning here stops a thumbnail click from also being tested against the row
                // and button branches below.
                return;
            }
        }

        // Crop ratio, stroke and color items carry their list index as tag.
        int selectedIndex = 0;
        // A missing or non-numeric tag leaves selectedIndex at 0. The identity checks below then
        // decide, so a view without a tag matches only if it is the first item of a row.
        try {
            if (view.getTag() != null) {
                selectedIndex = Integer.parseInt(view.getTag() + "");
            }
        } catch (Exception e) {
        }

        // The bounds test keeps get() from running on an empty list or an index beyond this row,
        // and identity confirms the view belongs to this row, since all three rows number their
        // items from 0. The chosen item gets a black background with 0x44 alpha, and the others
        // turn transparent.
        if (selectedIndex < cropRatioViews.size() && view == cropRatioViews.get(selectedIndex)) {
            for (int i = 0; i < cropRatioViews.size(); i++) {
                if (selectedIndex == i) {
                    RotateFlipHelper.setCropRatio(i, cropImageView);
                    cropRatioViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
                } else {
                    cropRatioViews.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        if (selectedIndex < strokeViews.size() && view == strokeViews.get(selectedIndex)) {
            for (int i = 0; i < strokeViews.size(); i++) {
                if (selectedIndex == i) {
                    drawingView.setStroke(i);
                    strokeViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
                } else {
                    strokeViews.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        if (selectedIndex < colorViews.size() && view == colorViews.get(selectedIndex)) {
            for (int i = 0; i < colorViews.size(); i++) {
                if (selectedIndex == i) {
                    drawingView.setPaintColor(i);
                    colorViews.get(i).setBackgroundColor(Color.parseColor("#44000000"));
                } else {
                    colorViews.get(i).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        // Rotating after a flip first loads SharedState.currentBitmap, which already includes the
        // flips, back into rotateTopView and restarts the angles. Both angles then drop by 90, and
        // the animation runs from the old angle, now rotationTo, to the new rotationFrom. From 0
        // and 90, it animates 0 to -90 and leaves the pair at -90 and 0.
        if (view.getId() == R.id.btnRotateLeft) {
            rotationReset = false;
            if (flipped) {
                rotateTopContainer.setVisibility(View.VISIBLE);
                flipContainer.setVisibility(View.GONE);
                rotateTopView.setImageBitmap(SharedState.currentBitmap);
                flipView.setImageBitmap(null);
                flipped = false;
                rotationFrom = 0.0f;
                rotationTo = 90.0f;
            }
            rotationFrom -= 90.0f;
            rotationTo -= 90.0f;
            // The pivot at 0.5 and 0.5 of the view's own size rotates about its centre.
            RotateAnimation rotateAnim = new RotateAnimation(rotationTo, rotationFrom, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(300);
            rotateAnim.setFillAfter(true);
            rotateAnim.setFillEnabled(true);
            rotateTopView.startAnimation(rotateAnim);
            // The returned bitmap replaces SharedState.currentBitmap. A later flip loads it into
            // flipView, and exitEditMode commits it.
            SharedState.currentBitmap = RotateFlipHelper.rotate(2);
        } else if (view.getId() == R.id.btnRotateRight) {
            rotationReset = false;
            if (flipped) {
                rotateTopContainer.setVisibility(View.VISIBLE);
                flipContainer.setVisibility(View.GONE);
                rotateTopView.setImageBitmap(SharedState.currentBitmap);
                flipView.setImageBitmap(null);
                flipped = false;
                rotationFrom = 0.0f;
                rotationTo = 90.0f;
            }
            // The animation is built from the current angles before they advance. From 0 and 90,
            // it animates 0 to 90 and leaves the pair at 90 and 180, so rotationTo stays
            // rotationFrom plus 90.
            RotateAnimation rotateAnim = new RotateAnimation(rotationFrom, rotationTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(300);
            rotateAnim.setFillAfter(true);
            rotationFrom += 90.0f;
            rotationTo = rotationFrom + 90.0f;
            rotateAnim.setFillEnabled(true);
            rotateTopView.startAnimation(rotateAnim);
            SharedState.currentBitmap = RotateFlipHelper.rotate(1);
        } else if (view.getId() == R.id.btnFlipHorizantal) {
            // The first flip of a session, or a flip right after a rotation, loads
            // SharedState.currentBitmap into flipView and resets all four scales to 1 and -1. The
            // loaded bitmap already carries the earlier turns.
            if (!flipped || rotationReset) {
                flipContainer.setVisibility(View.VISIBLE);
                rotateTopContainer.setVisibility(View.GONE);
                flipView.setImageBitmap(SharedState.currentBitmap);
                rotateTopView.setImageBitmap(null);
                rotationReset = false;
                flipped = true;
                mirrorScaleX = 1.0f;
                mirrorScaleY = -1.0f;
                flipScaleX = 1.0f;
                flipScaleY = -1.0f;
            }
            // X goes from mirrorScaleX to mirrorScaleY. Y starts at flipScaleX and ends at
            // -flipScaleY, which is the same value, so Y holds still. The swap then records the
            // new X state.
            ScaleAnimation flipAnim = new ScaleAnimation(mirrorScaleX, mirrorScaleY, flipScaleX, -flipScaleY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flipAnim.setDuration(500);
            flipAnim.setFillAfter(true);
            flipAnim.setFillEnabled(true);
            flipContainer.startAnimation(flipAnim);
            flipContainer.setSaveEnabled(true);
            swapTempX = mirrorScaleY;
            mirrorScaleY = mirrorScaleX;
            mirrorScaleX = swapTempX;
            SharedState.currentBitmap = rotateFlipHelper.flip(2);
        } else if (view.getId() == R.id.btnFlipVertical) {
            if (!flipped || rotationReset) {
                flipContainer.setVisibility(View.VISIBLE);
                rotateTopContainer.setVisibility(View.GONE);
                flipView.setImageBitmap(SharedState.currentBitmap);
                rotateTopView.setImageBitmap(null);
                rotationReset = false;
                flipped = true;
                mirrorScaleX = 1.0f;
                mirrorScaleY = -1.0f;
                flipScaleX = 1.0f;
                flipScaleY = -1.0f;
            }
            // Vertical counterpart: X starts at mirrorScaleX and ends at -mirrorScaleY, the same
            // value, while Y goes from flipScaleX to flipScaleY. The Y pair is swapped afterwards.
            ScaleAnimation flipAnim = new ScaleAnimation(mirrorScaleX, -mirrorScaleY, flipScaleX, flipScaleY,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            flipAnim.setDuration(500);
            flipAnim.setFillAfter(true);
            flipAnim.setFillEnabled(true);
            flipContainer.startAnimation(flipAnim);
            flipContainer.setSaveEnabled(true);
            swapTemp = flipScaleY;
            flipScaleY = flipScaleX;
            flipScaleX = swapTemp;
            SharedState.currentBitmap = rotateFlipHelper.flip(1);
        }
    }

    /**
     * Snapshot of everything drawn in editorContainer, including overlays. Static so the tasks
     * can call it. The cache is copied with createBitmap before destroyDrawingCache releases
     * it.
     */
    public static Bitmap captureEditorBitmap() {
        editorContainer.postInvalidate();
        editorContainer.setDrawingCacheEnabled(true);
        editorContainer.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(editorContainer.getDrawingCache());
        editorContainer.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Writes workingBitmap, not any in-progress tool result, as JPEG at quality 70 to outputPath.
     * outputUri is set before the file is opened, so it holds the path even when writing fails.
     * Any failure, including a null outputPath, is printed and swallowed, and the finally block
     * closes the stream whether or not compress succeeded.
     */
    final void saveImageToFile() {
        try {
            File outputFile = new File(outputPath);
            outputUri = Uri.parse("file://" + outputFile.getPath());
            FileOutputStream fos = new FileOutputStream(outputFile);
            try {
                workingBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every progress change, including the setProgress calls made when a tool opens,
        // because fromUser is not checked.
        vibrator.vibrate(vibratePattern, -1);
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Work runs only when the finger lifts: one AdjustTask per release, using the final
        // position.
        new AdjustTask(seekBar.getProgress()).execute();
    }

    /**
     * Runs on AdjustTask's worker thread and reports its result only through
     * SharedState.currentBitmap. adjustFilter is the one created when the mode was entered in
     * onClick.
     */
    public void applyAdjustment(int progress) {
        switch (currentMode) {
            case 3:
                SharedState.currentBitmap = adjustFilter.applyBrightness(progress);
                break;
            case 4:
                SharedState.currentBitmap = adjustFilter.applyContrast(progress);
                break;
            case 5:
                SharedState.currentBitmap = adjustFilter.applySaturation(progress / 256.0F);
                break;
            case 6:
                // Integer division: progress 40 gives applyTint(3, 20, 5, 1.0), and progress 80
                // gives applyTint(3, 1.0, 1.0, 20). From 45 to 55 neither branch runs, and
                // SharedState.currentBitmap keeps whatever it held.
                if (progress < 45) {
                    SharedState.currentBitmap = adjustFilter.applyTint(3, progress / 2, progress / 8, 1.0d);
                } else if (progress > 55) {
                    SharedState.currentBitmap = adjustFilter.applyTint(3, 1.0d, 1.0d, progress / 4);
                }
                break;
            case 7:
                SharedState.currentBitmap = adjustFilter.applyHue(progress);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Gestures on matContainer take effect only once focusView is set. Returning true then
        // consumes the whole gesture so that later MOVE and UP events reach this method; returning
        // false lets events pass.
        if (focusView != null) {
            touchImageView.setVisibility(View.VISIBLE);
            // ACTION_MASK strips the pointer index bits, so down and up events from a second
            // finger match ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    TouchHandler.onActionDown(view, event);
                    break;
                case MotionEvent.ACTION_UP:
                    TouchHandler.onActionUp(view, event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    TouchHandler.onPointerDown(view, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    TouchHandler.onPointerUp(view, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    TouchHandler.onActionMove(view, event);
                    break;
                default:
                    break;
            }
            // TouchHandler keeps the matrix across events. Applying it after every event makes
            // touchImageView follow the gesture.
            touchImageView.setImageMatrix(TouchHandler.imageMatrix);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        // Also cleared in onDestroy. onCreate and onResume set the flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // workingBitmap and the SharedState bitmaps can reference the same object; for example,
        // after a discard, currentBitmap is workingBitmap. They are recycled here because
        // SharedState's static references stay set after the activity ends.
        if (workingBitmap != null) {
            workingBitmap.recycle();
        }
        if (SharedState.focusBitmap != null) {
            SharedState.focusBitmap.recycle();
        }
        if (SharedState.currentBitmap != null) {
            SharedState.currentBitmap.recycle();
        }
        // Clears both the disk and memory caches of the image loader as the activity is destroyed.
        if (imageLoader != null) {
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * RGB_565 stores each pixel in two bytes by dropping alpha, the weak-reference memory cache
     * lets the garbage collector reclaim entries, and each displayed image fades in over 400 ms.
     * ImageLoader.getInstance returns a process-wide singleton, which is configured here with
     * these defaults.
     */
    private void initImageLoader() {
        if (imageLoader == null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(400))
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .memoryCache(new WeakMemoryCache())
                    .defaultDisplayImageOptions(options)
                    .build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }
    }

    /**
     * Renders previews 0 to 14 on a worker thread and hands each one to the UI thread through
     * ThumbnailUiUpdate as soon as it is ready. When all are done, onPostExecute starts
     * CaptureTask on the UI thread.
     */
    class ThumbnailTask extends AsyncTask<Void, Integer, Boolean> {
        private ThumbnailTask() {}

        @Override protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(Void... params) {
            final int count = 15;
            for (int i = 0; i < count; i++) {
                final Bitmap thumb = effectRenderer.renderEffect(i);
                runOnUiThread(new ThumbnailUiUpdate(this, thumb, i));
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            new CaptureTask().execute();
        }
    }

    /**
     * Runs after ThumbnailTask. Its result replaces effectRenderer, so effects chosen afterwards
     * work on a full editor snapshot instead of the 100 by 100 thumbnail.
     */
    class CaptureTask extends AsyncTask<Void, Void, Bitmap> {
        Bitmap capture;

        /** The editor's views are drawn into the capture on the UI thread. */
        @Override
        protected void onPreExecute() {
            capture = DalveNor.captureEditorBitmap();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return captureInBackground(voids);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showCapturedPreview(bitmap);
        }

        /**
         * Does no work of its own; it passes the snapshot taken in onPreExecute on to
         * onPostExecute.
         */
        protected Bitmap captureInBackground(Void... params) {
            return capture;
        }

        protected void showCapturedPreview(Bitmap bitmap) {
            effectRenderer = new EffectRenderer(getApplicationContext(), bitmap);
        }
    }

    /**
     * Shows a progress dialog, runs applyAdjustment off the UI thread, then displays the result.
     * doInBackground returns null, so the image travels through SharedState.currentBitmap and the
     * bitmap given to onPostExecute is always null.
     */
    private class AdjustTask extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog progressDialog = null;
        int adjustValue;
        public AdjustTask(int value) {
            adjustValue = value;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DalveNor.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            applyAdjustment(adjustValue);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showAdjustedResult(bitmap);
        }

        protected void showAdjustedResult(Bitmap bitmap) {
            // In the tint mode, values 46 to 54 show the unchanged workingBitmap. Values 45 and 55
            // go to the else branch and show SharedState.currentBitmap, which applyAdjustment did
            // not update for them.
            if (currentMode == 6) {
                if (adjustValue > 45 && adjustValue < 55) {
                    mainImageView.setImageBitmap(workingBitmap);
                } else {
                    mainImageView.setImageBitmap(SharedState.currentBitmap);
                }
            } else {
                mainImageView.setImageBitmap(SharedState.currentBitmap);
            }
            progressDialog.dismiss();
        }
    }

    /**
     * These field initialisers run when the activity is constructed, before onCreate, so the
     * listeners exist by the time bindViews attaches them.
     */
    View.OnClickListener nextClickListener = new NextClickListener(this);
    View.OnClickListener doneClickListener = new DoneClickListener(this);
    View.OnClickListener colorTextClickListener = new ColorTextClickListener(this);
    View.OnClickListener addTextClickListener = new AddTextClickListener(this);
    Boolean isTextEditing = false;
    View.OnClickListener editTextClickListener = new EditTextClickListener(this);
    View.OnClickListener applyTextClickListener = new ApplyTextClickListener(this);
    View.OnClickListener deleteTextClickListener = new DeleteTextClickListener(this);
    View.OnClickListener fontTextClickListener = new FontTextClickListener(this);
    View.OnClickListener cancelTextClickListener = new CancelTextClickListener(this);
}
