/*
 * Finishes a save. It dismisses the progress dialog if it is showing, cancels the pending
 * saveDoneRunnable, and opens AndroidView with the output video path before ending the process.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.content.Intent;

import brarivex.movie.albums.photosalbums.AndroidView;

class VideoOpener implements Runnable {
    final BirthdayApplyMaker activity;

    VideoOpener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        activity.handler.removeCallbacks(activity.saveDoneRunnable);
        Intent i = new Intent(activity, AndroidView.class);
        i.putExtra("videourl", activity.outputPath);
        i.putExtra("fromactivity", "show");
        // NEW_TASK with CLEAR_TASK removes every activity of the old task, so pressing back from
        // the player does not lead into the maker.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        System.exit(0);
    }
}
