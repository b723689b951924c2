/*
 * Plain stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage), a GL renderer that is not
 * served and cannot run on this host. It renders nothing: a filtered bitmap is a copy of the image.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
    private Bitmap image;

    public interface ResponseListener<T> {
        void response(T item);
    }

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return image.copy(image.getConfig(), true);
    }

    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(bitmap.copy(bitmap.getConfig(), true));
        }
    }
}
