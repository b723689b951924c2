package com.android.movie.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Bitmap helpers of the selected photos screen and the movie maker.
 */
public class BitmapUtils {

    /** Scales the photo, keeping its sides' ratio, to fit the square of screen width side. */
    public static Bitmap scaleToFit(Bitmap bitmap) {
        int side = SelectionState.getScreenWidth();
        float scale = Math.min((float) side / bitmap.getWidth(), (float) side / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The rotation a content:// photo's stored orientation asks for, or null when it needs none. */
    public static Matrix getRotationMatrix(Context context, Uri uri) {
        int orientation = 0;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }
        if (orientation == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return matrix;
    }

    /** The middle of the bitmap, scaled to fill width x height. */
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
