/*
 * Runs the player's back handling once the back button's ripple animation has finished.
 */
package brarivex.movie.albums.photosalbums;

import com.andexert.library.RippleView;

class VideoBackButtonListener implements RippleView.OnRippleCompleteListener {
    final AndroidView player;

    VideoBackButtonListener(AndroidView player) {
        this.player = player;
    }

    @Override
    public void onComplete(RippleView ripplev) {
        player.onBackPressed();
    }
}
