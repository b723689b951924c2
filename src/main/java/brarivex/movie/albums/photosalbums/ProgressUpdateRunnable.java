/*
 * Keeps the seek bar and the elapsed-time label in step with playback, reposting progressRunnable
 * every 100 ms while the video plays.
 */
package brarivex.movie.albums.photosalbums;

import android.net.ParseException;

class ProgressUpdateRunnable implements Runnable {
    final AndroidView player;

    ProgressUpdateRunnable(AndroidView player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.videoView != null && player.videoView.isPlaying()) {
            int progress = player.videoView.getCurrentPosition();
            player.seekBar.setProgress(progress);
            try {
                player.currentTimeText.setText("" + AndroidView.formatTime(progress));
            } catch (ParseException parseexception) {
                parseexception.printStackTrace();
            }
            // The repost happens only while the video is playing, so the loop ends by itself once
            // playback pauses or stops.
            player.handler.postDelayed(player.progressRunnable, 100L);
        }
    }
}
