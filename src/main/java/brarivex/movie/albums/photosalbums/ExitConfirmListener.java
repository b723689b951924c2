/*
 * Handles the positive button of an exit confirmation. It calls the activity's onExitConfirmed
 * first and then dismisses the dialog, in that order.
 */
package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final AllLiveSelectImageActivity activity;

    ExitConfirmListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.onExitConfirmed();
        dialoginterface.dismiss();
    }
}
