/*
 * A dialog button handler that only dismisses the dialog it belongs to and leaves the activity's
 * state untouched.
 */
package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final AllLiveSelectImageActivity activity;

    CancelDialogListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
