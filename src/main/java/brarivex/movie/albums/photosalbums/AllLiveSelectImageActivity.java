/*
 * Shows SelectionState.selectedImages in a grid where the user can reorder, add to, or clear the
 * photos, then turns each one into a numbered JPEG frame. processImage asks ImageLoader for the
 * photo at the given index, and AlbumImageLoadListener receives the load. SaveImageTask writes
 * resultBitmap to disk, advances currentIndex and calls processImage again, so frames are made one
 * at a time in list order. When the last frame is written it starts BirthdayApplyMaker with the
 * chosen scale type. Before SaveImageTask runs, progressDialog, a non-zero selectedCount and
 * resultBitmap for the current index must already be set.
 */
package brarivex.movie.albums.photosalbums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import birthday.birthdaymovie.birthdayvideomaker.BirthdayApplyMaker;
import birthday.birthdaymovie.birthdayvideomaker.R;

import com.andexert.library.RippleView;
import com.android.movie.util.SelectionState;
import com.exchange.replacement.griditem.DynamicGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

/**
 * The selected photos, in the order they become slides: a long press picks one up to drag it over
 * another; create saves each one as a frame of the movie maker.
 */
public class AllLiveSelectImageActivity extends Activity {
    Context context;
    /**
     * Index of the photo being processed; its file number is one more, so index 0 becomes
     * frame_00001.jpg.
     */
    int currentIndex;
    /**
     * Divisor of the progress percentage, so it must be above zero before any SaveImageTask
     * finishes.
     */
    int selectedCount;
    ProgressDialog progressDialog;
    /**
     * The bitmap SaveImageTask compresses; it must hold the image for currentIndex when the task
     * starts.
     */
    Bitmap resultBitmap;
    /**
     * Serves as both the toggle button and the holder of the chosen scale type, which is later
     * passed on by name.
     */
    ImageView scaleView;
    DynamicGridView gridView;
    BirthdayAlbumListActivity.ImageGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_images);
        context = this;
        BirthdayAlbumListActivity.initImageLoader(this);
        scaleView = (ImageView) findViewById(R.id.ivScaleType);
        String scaleType = getIntent().getStringExtra("scaletype");
        if (scaleType != null && scaleType.length() > 0) {
            // The extra must be a ScaleType constant name, as written by name() in SaveImageTask;
            // an unknown name makes valueOf throw IllegalArgumentException.
            setScaleType(ImageView.ScaleType.valueOf(scaleType));
        }
        // A tap switches between square (cropped) and whole photos.
        scaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setScaleType(scaleView.getScaleType() == ImageView.ScaleType.CENTER_CROP
                        ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            }
        });
        gridView = (DynamicGridView) findViewById(R.id.gvSelectedImages);
        // The adapter wraps the shared list itself, so swaps, inserts and clears on
        // SelectionState.selectedImages appear after notifyDataSetChanged.
        gridAdapter = new BirthdayAlbumListActivity.ImageGridAdapter(this, SelectionState.selectedImages);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setOnItemLongClickListener(new ItemLongPressListener(this));
        gridView.setOnDragListener(new GridReorderListener(this));
        findViewById(R.id.ivAddPhotos).setOnClickListener(new OpenAlbumListClickListener(this));
        findViewById(R.id.ivCreateMovie).setOnClickListener(new CreateVideoClickListener(this));
        ((RippleView) findViewById(R.id.ripple_back)).setOnRippleCompleteListener(new BackButtonRippleListener(this));
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        scaleView.setScaleType(scaleType);
        scaleView.setImageResource(scaleType == ImageView.ScaleType.CENTER_CROP
                ? R.mipmap.btn_scale_square : R.mipmap.btn_scale_whole);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 98 is handled, and the result code is not checked, so the prepend runs
        // whatever the other screen returned.
        if (requestCode == 98) {
            // Earlier picks go in front of the current ones: previous [a, b] and current [c] give
            // [a, b, c].
            SelectionState.selectedImages.addAll(0, SelectionState.previousSelectedImages);
            gridAdapter.notifyDataSetChanged();
        }
    }

    void processImage(int index) {
        // The target is a square one screen-width wide, for example 1080 x 1080 on a
        // 1080-pixel-wide display.
        int thumbSize = SelectionState.getScreenWidth();
        ImageLoader.getInstance().loadImage(SelectionState.selectedImages.get(index),
                new ImageSize(thumbSize, thumbSize), new AlbumImageLoadListener(this, thumbSize));
    }

    /**
     * Dismisses the progress dialog if one was created, then lets the user go home through
     * GoToStoryTabListener or stay.
     */
    void onImageLoadFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        new AlertDialog.Builder(context).setMessage("A photo could not be loaded.")
                .setPositiveButton("Home", new GoToStoryTabListener(this))
                .setNegativeButton("Stay", new DismissClickListener(this)).show();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(context).setMessage("Leave and drop the selected photos?")
                .setPositiveButton("Yes", new ExitConfirmListener(this))
                .setNegativeButton("No", new CancelDialogListener(this)).show();
    }

    void onExitConfirmed() {
        // All three shared lists are emptied so the next movie starts with no selection.
        SelectionState.selectedImages.clear();
        SelectionState.previousSelectedImages.clear();
        SelectionState.selectedBucketIds.clear();
        finish();
    }

    void swapImages(int from, int to) {
        // Exchanges the two positions in the shared list, for example swap(0, 2) turns [a, b, c]
        // into [c, b, a]; an index out of range throws IndexOutOfBoundsException.
        Collections.swap(SelectionState.selectedImages, from, to);
        gridAdapter.notifyDataSetChanged();
    }

    /** Saves resultBitmap as the frame of the current image, then goes on to the next one. */
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The folder is the app_folder_name string plus /tmp under external storage; the
            // mkdirs result is ignored, and a folder that already exists is fine.
            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder_name) + "/tmp");
            folder.mkdirs();
            try {
                // %05d pads with zeros, so index 11 writes frame_00012.jpg; a file with the same
                // name is overwritten.
                FileOutputStream out = new FileOutputStream(new File(folder,
                        String.format(Locale.US, "frame_%05d.jpg", currentIndex + 1)));
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (IOException e) {
                // The error is only printed; onPostExecute still runs and moves on to the next
                // photo.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            currentIndex++;
            // Integer percentage: after 3 of 8 photos it is 300 / 8 = 37.
            progressDialog.setProgress(currentIndex * 100 / selectedCount);
            if (currentIndex < selectedCount) {
                // onPostExecute runs on the main thread after the write, so the next load starts
                // only when the previous frame is on disk.
                processImage(currentIndex);
            } else {
                progressDialog.dismiss();
                Intent intent = new Intent(context, BirthdayApplyMaker.class);
                intent.putExtra("scaletype", scaleView.getScaleType().name());
                startActivity(intent);
            }
        }
    }
}
