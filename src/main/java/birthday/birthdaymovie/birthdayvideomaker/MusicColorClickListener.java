/*
 * Forwards every click on its view to the music-and-color activity's onButtonClicked, always
 * passing false.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class MusicColorClickListener implements View.OnClickListener {
    final BirthdayMusicColorAct activity;

    MusicColorClickListener(BirthdayMusicColorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onButtonClicked(false);
    }
}
