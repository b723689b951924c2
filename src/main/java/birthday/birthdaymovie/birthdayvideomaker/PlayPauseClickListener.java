/*
 * Toggles the slideshow preview. While playing, it stops: play icon, slide reset to -1, timer
 * cancelled, seek bar rewound and code 0 sent to controlMusic. Otherwise, if slides are loaded, it
 * sets the seek bar range to durationMs, shows the pause icon and animates from the slide after
 * currentSlide; it then sends code 1 and calls startPlayback.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   PlayPauseClickListener(BirthdayApplyMaker maker) {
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
         this.maker.controlMusic(BirthdayApplyMaker.audioPath, this.maker.musicOffsetMs, 0);
      } else {
         if(this.maker.slideBitmaps.size() > 0) {
            this.maker.playing = true;
            this.maker.videoSeekBar.setProgress(0);
            this.maker.videoSeekBar.setMax(this.maker.durationMs);
            this.maker.previewButton.setImageResource(R.mipmap.m_pause_btn);
            // currentSlide + 1 is 0 after a stop, because stopping sets currentSlide to -1.
            this.maker.animateSlide(this.maker.previewImage, this.maker.currentSlide + 1, false);
         }

         this.maker.controlMusic(BirthdayApplyMaker.audioPath, this.maker.musicOffsetMs, 1);
         this.maker.startPlayback();
      }

   }
}
