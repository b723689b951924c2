/*
 * Click handler that switches the maker screen to tab 2 and then shows the interstitial ad, but
 * only once it has finished loading.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class AdShowClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   AdShowClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void onClick(View view) {
      this.maker.selectTab(2);
      if(this.maker.interstitialAd.isLoaded()) {
         this.maker.interstitialAd.show();
      }

   }
}
