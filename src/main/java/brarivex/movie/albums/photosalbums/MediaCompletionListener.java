/*
 * Resets the player UI when playback ends. The video is sought to 100 ms, the button shows play,
 * and the seek bar and time label go back to zero.
 */
package brarivex.movie.albums.photosalbums;

import android.media.MediaPlayer;

import birthday.birthdaymovie.birthdayvideomaker.R;

class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final AndroidView player;

    MediaCompletionListener(AndroidView player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        player.videoView.seekTo(100);
        player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        player.seekBar.setProgress(0);
        player.currentTimeText.setText("00:00");
        // Removing progressRunnable stops the periodic updates, so nothing moves the seek bar away
        // from 0 again.
        player.handler.removeCallbacks(player.progressRunnable);
    }
}
