package brarivex.movie.albums.photosalbums;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import birthday.birthdaymovie.birthdayvideomaker.DeviceManager;

class RateMarketClickListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final AndroidView player;

    RateMarketClickListener(AndroidView player, Dialog dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The rate count rises before the store opens, so it counts taps, not completed ratings.
        DeviceManager.setRateCount(1 + DeviceManager.getRateCount());
        Uri uri = Uri.parse("market://details?id=" + player.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The result returns under request code 99.
        player.startActivityForResult(intent, 99);
        dialog.dismiss();
    }
}
