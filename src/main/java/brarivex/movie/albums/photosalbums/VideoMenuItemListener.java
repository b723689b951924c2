/*
 * Handles the player's toolbar menu. Share sends the video through a system chooser; delete pauses
 * playback and asks for confirmation in an OK/Cancel dialog. Both dialog listeners receive this
 * object and reach the player through its player field.
 */
package brarivex.movie.albums.photosalbums;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import birthday.birthdaymovie.birthdayvideomaker.R;

class VideoMenuItemListener implements Toolbar.OnMenuItemClickListener {
    final AndroidView player;

    VideoMenuItemListener(AndroidView player) {
        this.player = player;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Playback is paused before the chooser opens, and the button is switched to its
                // play image to match.
                if (player.videoView != null && player.videoView.isPlaying()) {
                    player.videoView.pause();
                    player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                }
                // The stored content Uri is used when it is present; otherwise the file path is
                // parsed into one.
                if (player.videoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, player.videoUri);
                    // createChooser lists the matching apps under the "Share Video using" title
                    // each time the user shares.
                    player.startActivity(Intent.createChooser(intent, "Share Video using"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri uri = Uri.parse(player.videoPath);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    player.startActivity(Intent.createChooser(intent, "Share Video using"));
                }
                break;
            case R.id.action_delete:
                if (player.videoView != null) {
                    if (player.videoView.isPlaying())
                        player.videoView.pause();
                    // The play image is set even when the video was already paused, so the button
                    // always matches the stopped state.
                    player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(player, R.style.AppDialogTheme);
                builder.setMessage("Delete this Video?");
                builder.setPositiveButton("OK", new DeleteConfirmListener(this));
                builder.setNegativeButton("Cancel", new CancelDeleteListener(this));
                builder.create().show();
                break;
        }

        // true is returned for every item, including ids that match neither case, so each click
        // counts as handled.
        return true;
    }
}
