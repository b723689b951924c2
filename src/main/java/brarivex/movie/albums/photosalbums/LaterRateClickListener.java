package brarivex.movie.albums.photosalbums;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import birthday.birthdaymovie.birthdayvideomaker.DeviceManager;
import birthday.birthdaymovie.birthdayvideomaker.LiveStoryTabSelect;

class LaterRateClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;

    final AndroidView player;

    LaterRateClickListener(AndroidView a, Dialog dialog1) {
        player = a;
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        DeviceManager.setLaterCount(1 + DeviceManager.getLaterCount());
        dialog.dismiss();
        Intent i = new Intent(player, LiveStoryTabSelect.class);
        // 268468224 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TASK, which empties the
        // whole task, so no explicit finish is needed.
        i.addFlags(268468224);
        player.startActivity(i);
    }
}
