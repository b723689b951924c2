/*
 * Ripple-completion callback that finishes the settings activity once the ripple on the pressed
 * view has completed.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import com.andexert.library.RippleView;

class SettingsFinishListener implements RippleView.OnRippleCompleteListener {
   final BirthdaySettings activity;

   SettingsFinishListener(BirthdaySettings activity) {
      this.activity = activity;
   }

   @Override
   public void onComplete(RippleView rippleView) {
      this.activity.finish();
   }
}
