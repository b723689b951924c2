/*
 * Opens the rate-us dialog from the settings screen: an untitled dialog with a transparent
 * background, sized by screen width. Its cancel text only dismisses it, and its rate text opens
 * the store page through RateUsMarketListener.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.movie.util.SelectionState;

class RateUsClickListener implements View.OnClickListener {
   final BirthdaySettings activity;

   RateUsClickListener(BirthdaySettings activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      Dialog rateUsDialog = new Dialog(this.activity);
      rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      rateUsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      rateUsDialog.setContentView(R.layout.dialog_rate_us);
      // Not cancelable, so back presses and outside taps leave it open; only the two texts close
      // it.
      rateUsDialog.setCancelable(false);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      Window window = rateUsDialog.getWindow();
      // Copying the current attributes first keeps every setting except the width, height and
      // gravity changed below.
      lp.copyFrom(window.getAttributes());
      // Screens at least 720 px wide get a 320dp dialog. Narrower screens span the full width.
      if(SelectionState.getScreenWidth() >= 720) {
         lp.width = SelectionState.dpToPx(320);
      } else {
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      }

      lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
      lp.gravity = Gravity.CENTER_HORIZONTAL;
      window.setAttributes(lp);
      TextView tvCancel = (TextView)rateUsDialog.findViewById(R.id.tvCancel);
      // The rate action is the view with id tvSave.
      TextView tvRateNow = (TextView)rateUsDialog.findViewById(R.id.tvSave);
      tvCancel.setOnClickListener(new RateUsDismissListener(this, rateUsDialog));
      tvRateNow.setOnClickListener(new RateUsMarketListener(this, rateUsDialog));
      rateUsDialog.show();
   }
}
