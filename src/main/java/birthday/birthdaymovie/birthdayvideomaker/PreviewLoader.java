package birthday.birthdaymovie.birthdayvideomaker;

import com.android.slides.util.BitmapHelper;
import com.android.slides.util.SelectionState;

/**
 * Decodes the image at path, scaled to a square of SelectionState.previewSize, into previewFrame.
 */
class PreviewLoader implements Runnable {
    final BirthdayApplyMaker activity;
    final String path;

    PreviewLoader(BirthdayApplyMaker activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.previewFrame.setImageBitmap(BitmapHelper
                .decodeScaledBitmap(activity.context, path,
                        SelectionState.previewSize, SelectionState.previewSize));
    }
}
