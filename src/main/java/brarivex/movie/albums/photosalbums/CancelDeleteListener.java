/*
 * Handles the Cancel button of the delete-video dialog. The delete action already paused playback,
 * so this sets the play button back to its play image and closes the dialog without deleting
 * anything.
 */
package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;

import birthday.birthdaymovie.birthdayvideomaker.R;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final VideoMenuItemListener menuListener;

    CancelDeleteListener(VideoMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        menuListener.player.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        dialoginterface.dismiss();
    }
}
