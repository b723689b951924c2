/*
 * Carries out a confirmed video deletion. It removes the file and its MediaStore row, shows a
 * "Deleting Video..." dialog, and schedules the player's finishRunnable two seconds later to leave
 * the screen. deleteDialog is stored on the player so that later code can dismiss it.
 */
package brarivex.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

import birthday.birthdaymovie.birthdayvideomaker.R;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final VideoMenuItemListener menuListener;

    DeleteConfirmListener(VideoMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        File file = new File(menuListener.player.videoPath);
        if (file.exists()) try {
            file.delete();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The MediaStore row whose _data column equals the file path is deleted as well, so
            // media listings drop the video; any exception here is swallowed and the flow
            // continues.
            menuListener.player.getContentResolver().delete(uri, "_data=?", new String[]{menuListener.player.videoPath});
        } catch (Exception ex) {
        }
        // The dialog and the delayed finish happen even when the file did not exist or its
        // deletion failed.
        menuListener.player.deleteDialog = new ProgressDialog(menuListener.player.context, R.style.AppDialogTheme);
        menuListener.player.deleteDialog.setMessage("Deleting Video...");
        menuListener.player.deleteDialog.setCancelable(false);
        menuListener.player.deleteDialog.show();
        menuListener.player.handler.postDelayed(menuListener.player.finishRunnable, 2000L);
        dialoginterface.dismiss();
    }
}
