/*
 * Ripple-completion callback that forwards to the maker's onBackPressed, so the back action runs
 * only after the ripple on the pressed view completes.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import com.andexert.library.RippleView;

class BackButtonListener implements RippleView.OnRippleCompleteListener {
   final BirthdayApplyMaker maker;

   BackButtonListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   @Override
   public void onComplete(RippleView rippleView) {
      this.maker.onBackPressed();
   }
}
