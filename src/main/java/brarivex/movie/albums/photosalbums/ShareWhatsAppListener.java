/*
 * Shares the current video directly to WhatsApp. Playback is paused first, then an ACTION_SEND
 * intent limited to the com.whatsapp package carries the video as EXTRA_STREAM. When that package
 * is not installed, the player's shareTarget is set to 4 and handleShareRequest takes over.
 */
package brarivex.movie.albums.photosalbums;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import birthday.birthdaymovie.birthdayvideomaker.R;

class ShareWhatsAppListener implements android.view.View.OnClickListener {
    final AndroidView player;

    ShareWhatsAppListener(AndroidView player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.videoView != null && player.videoView.isPlaying()) {
            player.videoView.pause();
            player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        }
        if (player.isPackageInstalled("com.whatsapp")) {
            if (player.videoView != null && player.videoView.isPlaying()) {
                player.videoView.pause();
                player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
            }
            // videoUri is preferred when it is set; otherwise the stored file path is parsed into
            // a Uri.
            if (player.videoUri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, player.videoUri);
                player.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.whatsapp");
                Uri uri = Uri.parse(player.videoPath);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                player.startActivity(intent);
            }
        } else {
            // The value 4 is left in shareTarget for handleShareRequest to act on.
            player.shareTarget = 4;
            player.handleShareRequest();
        }
    }
}
