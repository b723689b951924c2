/*
 * Runs the activity's back handling when the back button's ripple animation completes, so
 * navigation waits until the ripple has finished.
 */
package brarivex.movie.albums.photosalbums;

import com.andexert.library.RippleView;

class BackButtonRippleListener implements RippleView.OnRippleCompleteListener {
    final AllLiveSelectImageActivity activity;

    BackButtonRippleListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(RippleView ripplev) {
        activity.onBackPressed();
    }
}
