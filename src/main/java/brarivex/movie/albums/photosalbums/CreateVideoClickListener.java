/*
 * Starts building a video from the selected photos. It reads the count from the shared selection
 * in SelectionState and refuses to go on with fewer than two images. Otherwise it shows a
 * horizontal progress dialog that cannot be cancelled and hands the first image to the activity's
 * processImage.
 */
package brarivex.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.view.View;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import birthday.birthdaymovie.birthdayvideomaker.R;

import com.android.movie.util.SelectionState;

class CreateVideoClickListener implements android.view.View.OnClickListener {
    final AllLiveSelectImageActivity activity;

    CreateVideoClickListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The selection size is stored on the activity before any check, so the activity's count
        // reflects this click even when creation is refused.
        activity.selectedCount = SelectionState.selectedImages.size();
        {
            // Zero and one show the same message because creation needs at least two images; a
            // selection of 1 stops here.
            if (activity.selectedCount == 0) {
                Toast.makeText(activity.context, "Select At Least 2 Photo ...", Toast.LENGTH_SHORT).show();
            } else if (activity.selectedCount == 1) {
                Toast.makeText(activity.context, "Select At Least 2 Photo ...", Toast.LENGTH_SHORT).show();
            } else {
                // Processing restarts at index 0 on each accepted click, so the first selected
                // image is handled first.
                activity.currentIndex = 0;
                activity.progressDialog = new ProgressDialog(activity.context, R.style.AppDialogTheme);
                activity.progressDialog.setMax(100);
                activity.progressDialog.setProgress(0);
                // A horizontal bar, reporting 0 to 100.
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The dialog cannot be cancelled, so the user cannot close the bar while images
                // are being processed.
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // Copies the shown dialog's current window attributes, so that only height and
                // gravity change when they are written back.
                WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
                Window window = activity.progressDialog.getWindow();
                layoutparams.copyFrom(window.getAttributes());
                layoutparams.height = SelectionState.dpToPx(120);
                // The dialog is centred; its height is fixed at 120 dp, converted to pixels.
                layoutparams.gravity = Gravity.CENTER;
                window.setAttributes(layoutparams);
                // Begins with the image at currentIndex, which is 0 at this point.
                activity.processImage(activity.currentIndex);
            }
        }
    }
}
