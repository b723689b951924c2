package birthday.birthdaymovie.birthdayvideomaker;

import com.android.movie.util.BitmapLoader;

/**
 * Decodes the image at path, scaled to a square of the maker's frameSize, into the frame overlay slideFrame.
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
        activity.slideFrame.setImageBitmap(BitmapLoader
                .decodeFile(activity.context, path,
                        activity.frameSize, activity.frameSize));
    }
}
