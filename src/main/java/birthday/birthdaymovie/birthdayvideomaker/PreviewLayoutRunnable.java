/*
 * Applies layout params prepared by its caller to the maker's preview image and sets FIT_XY, which
 * stretches the bitmap to fill those bounds regardless of aspect ratio.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.widget.FrameLayout;
import android.widget.ImageView;

class PreviewLayoutRunnable implements Runnable {
    final BirthdayApplyMaker activity;
    final FrameLayout.LayoutParams params;

    PreviewLayoutRunnable(BirthdayApplyMaker activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        activity.previewImage.setLayoutParams(params);
        activity.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
