/*
 * Decodes a bitmap in two passes: the first reads only the bounds, calculateInSampleSize then
 * picks a power-of-two sample size, and the second pass decodes with it. The asset version opens
 * the asset a second time for that second pass.
 */
package com.android.movie.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes frame art from a file or from the assets, subsampled to about the size asked for.
 */
public class BitmapLoader {

    /** The largest power of two that keeps both sides at or above the requested ones. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 4000 x 3000 asked at 1080 x 1080 gives 2, since 1500 and 2000 are both at least 1080 but
        // 750 is not; the result decodes at 2000 x 1500.
        int inSampleSize = 1;
        // If the bounds could not be read, the sizes stay at -1, the test fails at once, and 1 is
        // returned.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeFile(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeAsset(Context context, String assetPath, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(assetPath);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        in = context.getAssets().open(assetPath);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
