/*
 * Receives the image loader's callbacks for the photo. On success the bitmap becomes both
 * workingBitmap, the base the slider tools filter, and SharedState.currentBitmap, the previewed
 * image, and then the dialog closes and the tool strip is filled. On failure the activity shows a
 * message and finishes.
 */
package dalvenor.maker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import dalvenor.b.SharedState;

/** The first load of the photo: it becomes the committed image and the tool strip is filled. */
class ImageLoadListener extends SimpleImageLoadingListener {
    final DalveNor activity;

    ImageLoadListener(DalveNor activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        activity.workingBitmap = bitmap;
        SharedState.currentBitmap = bitmap;
        activity.mainImageView.setImageBitmap(bitmap);
        activity.loadingDialog.dismiss();
        activity.populateEffectThumbs();
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Could not load the photo", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
