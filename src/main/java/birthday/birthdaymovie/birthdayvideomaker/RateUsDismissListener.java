/*
 * Cancel action of the rate-us dialog; it closes the dialog and opens nothing else, leaving the
 * settings screen showing.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
import android.view.View;

class RateUsDismissListener implements View.OnClickListener {
   final RateUsClickListener outer;
   final Dialog dialog;

   RateUsDismissListener(RateUsClickListener outer, Dialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
