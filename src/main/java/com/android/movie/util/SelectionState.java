/*
 * Holds static lists and values that the album list, the selected photos screen and the movie
 * maker share while one movie is made. They live in memory only. Each screen mutates the same list
 * instances, so an adapter built over one sees later changes once it is notified. Screen size is
 * read from the system display metrics on each call.
 */
package com.android.movie.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import gallery.album.model.MediaItem;

import java.util.ArrayList;

/**
 * The selection and screen state that the album list, the selected photos screen and the movie
 * maker share while one movie is made.
 */
public class SelectionState {
    /**
     * Its order is the slide order; the selected photos screen reorders it and puts earlier picks
     * in front.
     */
    public static ArrayList<String> selectedImages = new ArrayList<String>();
    public static ArrayList<String> previousSelectedImages = new ArrayList<String>();
    public static ArrayList<String> selectedBucketIds = new ArrayList<String>();
    public static ArrayList<MediaItem> albumCounts = new ArrayList<MediaItem>();
    public static ArrayList<String> selectedImagePaths = new ArrayList<String>();
    public static ArrayList<String> croppedImagePaths = new ArrayList<String>();
    public static ArrayList<Bitmap> croppedImages = new ArrayList<Bitmap>();
    public static ArrayList<Bitmap> effectImages = new ArrayList<Bitmap>();
    public static ArrayList<String> effectImagePaths = new ArrayList<String>();
    public static ArrayList<Bitmap> frameImages = new ArrayList<Bitmap>();
    public static int screenWidth;
    public static int screenHeight;
    public static int selectedFrameIndex = -1;
    public static boolean customFrameAdded = false;
    public static Bitmap currentBitmap;

    public static int getScreenWidth() {
        // These are the system display metrics read at call time, so the value follows the current
        // orientation; screenWidth and screenHeight are not used here.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Truncated toward zero: 10 dp at density 2.75 is 27.5, which gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
