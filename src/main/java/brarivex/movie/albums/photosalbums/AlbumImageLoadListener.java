package brarivex.movie.albums.photosalbums;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.movie.util.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AlbumImageLoadListener extends SimpleImageLoadingListener {
    final AllLiveSelectImageActivity activity;
    final int thumbSize;

    AlbumImageLoadListener(AllLiveSelectImageActivity a, int i) {
        activity = a;
        thumbSize = i;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * Both failure callbacks, this one and onLoadingCancelled, end in onImageLoadFailed.
     */
    @Override
    public void onLoadingFailed(String s, View view, FailReason failreason) {
        activity.onImageLoadFailed();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        Matrix matrix = null;

        // content:// images may need to be rotated to their stored orientation
        if (s.indexOf("content://") != -1)
            matrix = BitmapUtils.getRotationMatrix(activity, Uri.parse(s));

        // Draws into a new ARGB_4444 bitmap the size of the loaded one, or of the rotated one;
        // only this copy is cropped or handed on.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap1);

        if (matrix != null) {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // A 90-degree rotation swaps the sides, so 400x300 becomes 300x400; the copy takes
            // the rotated size.
            bitmap1 = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), android.graphics.Bitmap.Config.ARGB_4444);
            canvas.setBitmap(bitmap1);
            canvas.drawBitmap(rotated, 0.0F, 0.0F, null);
        } else
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

        if (activity.scaleView != null && activity.scaleView.getScaleType() == ImageView.ScaleType.CENTER_CROP)
            activity.resultBitmap = BitmapUtils.cropCenter(bitmap1, thumbSize, thumbSize);
        else
            activity.resultBitmap = bitmap1;

        // resultBitmap must be set before SaveImageTask starts.
        activity.new SaveImageTask().execute(new Void[0]);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        activity.onImageLoadFailed();
    }
}
