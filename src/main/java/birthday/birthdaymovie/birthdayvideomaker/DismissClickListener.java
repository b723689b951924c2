/*
 * Click handler that closes the dialog it was built with by dismissing it; no state on the maker
 * is changed.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;
   final Dialog dialog;

   DismissClickListener(BirthdayApplyMaker maker, Dialog dialog) {
      this.maker = maker;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
