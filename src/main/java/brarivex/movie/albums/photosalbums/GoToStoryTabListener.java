/*
 * A dialog button handler that returns to the LiveStoryTabSelect screen and then dismisses the
 * dialog; it makes no finish call on the activity itself.
 */
package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;
import android.content.Intent;

import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class GoToStoryTabListener  implements android.content.DialogInterface.OnClickListener {
    final AllLiveSelectImageActivity activity;

    GoToStoryTabListener(AllLiveSelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, LiveStoryTabSelect.class);
        // An existing LiveStoryTabSelect is brought forward and screens above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The dialog is dismissed only after startActivity has been called, so it closes as the
        // target screen is launched.
        dialoginterface.dismiss();
    }
}
