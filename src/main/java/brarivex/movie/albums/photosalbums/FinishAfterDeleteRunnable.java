/*
 * Leaves the video player after a deletion: it dismisses the deletion dialog if it is still up,
 * cancels any pending finishRunnable, opens LiveStoryTabSelect and finishes the player.
 */
package brarivex.movie.albums.photosalbums;

import android.content.Intent;

import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class FinishAfterDeleteRunnable implements Runnable {
    final AndroidView player;

    FinishAfterDeleteRunnable(AndroidView player) {
        this.player = player;
    }

    @Override
    public void run() {
        // The null and isShowing checks let this run whether the dialog was never created or is
        // already closed.
        if (player.deleteDialog != null && player.deleteDialog.isShowing())
            player.deleteDialog.dismiss();
        player.handler.removeCallbacks(player.finishRunnable);
        Intent intent = new Intent(player, LiveStoryTabSelect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        player.startActivity(intent);
        player.finish();
    }
}
