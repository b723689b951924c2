/*
 * Handles the "later" choice of the rating dialog. It increments the stored later count, closes
 * the dialog and restarts at LiveStoryTabSelect in a fresh task.
 */
package brarivex.movie.albums.photosalbums;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import birthday.birthdaymovie.birthdayvideomaker.DeviceManager;
import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class LaterRateClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    final AndroidView player;

    LaterRateClickListener(AndroidView player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reads the count and writes it back plus one, so a stored 2 becomes 3.
        DeviceManager.setLaterCount(1 + DeviceManager.getLaterCount());
        dialog.dismiss();
        Intent i = new Intent(player, LiveStoryTabSelect.class);
        // CLEAR_TASK empties the whole task, so no explicit finish is needed.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        player.startActivity(i);
    }
}
