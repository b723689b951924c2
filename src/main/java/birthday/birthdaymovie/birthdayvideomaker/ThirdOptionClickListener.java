/*
 * Click handler that switches the maker screen to tab 3 and then shows the interstitial ad, but
 * only when it has finished loading.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   ThirdOptionClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void onClick(View view) {
      this.maker.selectTab(3);
      if(this.maker.interstitialAd.isLoaded()) {
         this.maker.interstitialAd.show();
      }

   }
}
