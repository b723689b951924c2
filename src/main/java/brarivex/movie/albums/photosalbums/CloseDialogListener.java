/*
 * A view click handler that dismisses the dialog given at construction; the player reference is
 * stored with it, but this handler changes nothing on the player.
 */
package brarivex.movie.albums.photosalbums;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final AndroidView player;

    CloseDialogListener(AndroidView player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
