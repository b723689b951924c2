package brarivex.movie.albums.photosalbums;

import android.content.DialogInterface;
import android.content.Intent;

import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class GoToStoryTabListener  implements android.content.DialogInterface.OnClickListener {
    final AllLiveSelectImageActivity activity;

    GoToStoryTabListener(AllLiveSelectImageActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, LiveStoryTabSelect.class);
        // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // LiveStoryTabSelect is brought forward and screens above it are closed.
        intent.addFlags(335544320);
        activity.startActivity(intent);
        dialoginterface.dismiss();
    }
}
