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

    AlbumImageLoadListener(AllLiveSelectImageActivity activity, int thumbSize) {
        this.activity = activity;
        this.thumbSize = thumbSize;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Both failure callbacks, this one and onLoadingCancelled, end in onImageLoadFailed.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.onImageLoadFailed();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Matrix matrix = null;

        // content:// images may need to be rotated to their stored orientation
        if (imageUri.indexOf("content://") != -1)
            matrix = BitmapUtils.getRotationMatrix(activity, Uri.parse(imageUri));

        // Draws into a new ARGB_4444 bitmap the size of the loaded one, or of the rotated one;
        // only this copy is cropped or handed on.
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(copy);

        if (matrix != null) {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // A 90-degree rotation swaps the sides, so 400x300 becomes 300x400; the copy takes
            // the rotated size.
            copy = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), Bitmap.Config.ARGB_4444);
            canvas.setBitmap(copy);
            canvas.drawBitmap(rotated, 0.0F, 0.0F, null);
        } else
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

        if (activity.scaleView != null && activity.scaleView.getScaleType() == ImageView.ScaleType.CENTER_CROP)
            activity.resultBitmap = BitmapUtils.cropCenter(copy, thumbSize, thumbSize);
        else
            activity.resultBitmap = copy;

        // resultBitmap must be set before SaveImageTask starts.
        activity.new SaveImageTask().execute();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.onImageLoadFailed();
    }
}
