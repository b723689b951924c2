/*
 * Posts each timer tick to the UI thread as a ProgressUpdateTask, because views may only change
 * there.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
   final BirthdayApplyMaker maker;

   ProgressTimerTask(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void run() {
      this.maker.runOnUiThread(new ProgressUpdateTask(this));
   }
}
