package brarivex.movie.albums.photosalbums;

import android.content.Intent;

import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class FinishAfterDeleteRunnable implements Runnable {
    final AndroidView player;

    FinishAfterDeleteRunnable(AndroidView a) {
        player = a;
    }

    @Override
    public void run() {
        if (player.deleteDialog != null && player.deleteDialog.isShowing())
            player.deleteDialog.dismiss();
        // Removes any pending copy of itself, then returns to LiveStoryTabSelect with NEW_TASK and
        // CLEAR_TOP and finishes this screen.
        player.handler.removeCallbacks(player.finishRunnable);
        Intent intent = new Intent(player, LiveStoryTabSelect.class);
        intent.addFlags(335544320);
        player.startActivity(intent);
        player.finish();
    }
}
