/*
 * Runs on the UI thread for each timer tick: advances playbackPosition by progressStep and moves
 * the seek bar. When the position equals durationMs, it rewinds the bar, sends code 0 to
 * controlMusic and cancels the timer.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.util.Log;

class ProgressUpdateTask implements Runnable {
   final ProgressTimerTask timerTask;

   ProgressUpdateTask(ProgressTimerTask timerTask) {
      this.timerTask = timerTask;
   }

   public void run() {
      this.timerTask.maker.playbackPosition += this.timerTask.maker.progressStep;
      this.timerTask.maker.videoSeekBar.setProgress(this.timerTask.maker.playbackPosition);
      Log.e("", "=== SeekIndex " + this.timerTask.maker.playbackPosition);
      // Exact equality: for example, a step of 100 and a duration of 5000 end on the 50th tick.
      if(this.timerTask.maker.playbackPosition == this.timerTask.maker.durationMs) {
         this.timerTask.maker.videoSeekBar.setProgress(0);
         this.timerTask.maker.controlMusic(BirthdayApplyMaker.audioPath, this.timerTask.maker.musicOffsetMs, 0);
         if(this.timerTask.maker.playbackTimer != null) {
            this.timerTask.maker.playbackTimer.cancel();
         }
      }

   }
}
