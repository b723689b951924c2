package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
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
      // 1 is Window.FEATURE_NO_TITLE.
      rateUsDialog.requestWindowFeature(1);
      rateUsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      rateUsDialog.setContentView(R.layout.dialog_rate_us);
      // Not cancelable, so back and outside touches leave it open; only the two buttons close it.
      rateUsDialog.setCancelable(false);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      Window window = rateUsDialog.getWindow();
      lp.copyFrom(window.getAttributes());
      // Screens at least 720 px wide get a 320dp dialog. Narrower screens use -1 (MATCH_PARENT) to
      // span the full width.
      if(SelectionState.getScreenWidth() >= 720) {
         lp.width = SelectionState.dpToPx(320);
      } else {
         lp.width = -1;
      }

      // -2 is WRAP_CONTENT, and gravity 1 is Gravity.CENTER_HORIZONTAL.
      lp.height = -2;
      lp.gravity = 1;
      window.setAttributes(lp);
      TextView tvCancel = (TextView)rateUsDialog.findViewById(R.id.tvCancel);
      // The tvSave view acts as the rate-now button.
      TextView tvRateNow = (TextView)rateUsDialog.findViewById(R.id.tvSave);
      tvCancel.setOnClickListener(new RateUsDismissListener(this, rateUsDialog));
      tvRateNow.setOnClickListener(new RateUsMarketListener(this, rateUsDialog));
      rateUsDialog.show();
   }
}
