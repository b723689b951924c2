package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class StopPlaybackClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   StopPlaybackClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   /**
    * Stops a running preview: resets to slide -1, cancels the timer, rewinds the seek bar and
    * sends code 0 to controlMusic. It then drops the added music.
    */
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
         this.maker.controlMusic(BirthdayApplyMaker.audioPath, this.maker.musicOffsetMs, 0);
      }

      if(DeviceManager.isMusicAdded()) {
         DeviceManager.setMusicAdded(false);
         this.maker.musicLayout.setVisibility(View.GONE);
         this.maker.addMusicButton.setVisibility(View.VISIBLE);
      }

   }
}
