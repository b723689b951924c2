/*
 * Opens the music picker from the maker screen. A running preview is stopped first, as with the
 * play/pause button but with code 3 for controlMusic. Then AndroidBirthdaySelect is started for a
 * result, and the interstitial is shown if it has loaded.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.content.Intent;
import android.view.View;

import com.android.birthdayaudio.audiorelated.AndroidBirthdaySelect;

class SelectMusicClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   SelectMusicClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void onClick(View view) {
      if(this.maker.playing) {
         this.maker.playing = false;
         if(this.maker.slideBitmaps.size() > 0) {
            this.maker.previewButton.setImageResource(R.mipmap.m_play_btn);
            this.maker.currentSlide = -1;
            this.maker.animateSlide(this.maker.previewImage, this.maker.currentSlide, false);
         }

         if(this.maker.playbackTimer != null) {
            this.maker.playbackTimer.cancel();
         }

         this.maker.videoSeekBar.setProgress(0);
         this.maker.controlMusic(BirthdayApplyMaker.audioPath, this.maker.musicOffsetMs, 3);
      }

      Intent i = new Intent(this.maker, AndroidBirthdaySelect.class);
      // The picker's result returns to the maker under request code 912356.
      this.maker.startActivityForResult(i, 912356);
      if(this.maker.interstitialAd.isLoaded()) {
         this.maker.interstitialAd.show();
      }

   }
}
