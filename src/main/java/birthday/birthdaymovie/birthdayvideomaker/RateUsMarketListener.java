package birthday.birthdaymovie.birthdayvideomaker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateUsMarketListener implements View.OnClickListener {
   final RateUsClickListener outer;
   final Dialog dialog;

   RateUsMarketListener(RateUsClickListener outer, Dialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // The package name comes from the running app, so the store link always points at this app's
      // own listing.
      Uri uri = Uri.parse("market://details?id=" + this.outer.activity.getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      this.outer.activity.startActivity(intent);
      this.dialog.dismiss();
   }
}
