/*
 * A dialog button handler whose only effect is to dismiss the dialog that was clicked; the
 * activity it keeps is not touched.
 */
package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final AllLiveSelectImageActivity activity;

    DismissClickListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
