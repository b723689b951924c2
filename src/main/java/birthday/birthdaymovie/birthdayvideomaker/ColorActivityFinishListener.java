/*
 * Ripple-completion callback that closes the color activity by calling its finish once the ripple
 * on the pressed view has completed.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import com.andexert.library.RippleView;

class ColorActivityFinishListener implements RippleView.OnRippleCompleteListener {
   final BirthdayMusicColorAct activity;

   ColorActivityFinishListener(BirthdayMusicColorAct activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete(RippleView rippleView) {
      this.activity.finish();
   }
}
