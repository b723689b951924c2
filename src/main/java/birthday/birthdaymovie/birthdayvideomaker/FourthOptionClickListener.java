/*
 * Click handler for tab 4: selects the tab, shows the interstitial if loaded, and starts an
 * ApplyEffectTask only while effectsList still has no child views.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class FourthOptionClickListener implements View.OnClickListener {
   final BirthdayApplyMaker maker;

   FourthOptionClickListener(BirthdayApplyMaker maker) {
      this.maker = maker;
   }

   public void onClick(View view) {
      this.maker.selectTab(4);
      if(this.maker.interstitialAd.isLoaded()) {
         this.maker.interstitialAd.show();
      }

      if(this.maker.effectsList.getChildCount() < 1) {
         this.maker.new ApplyEffectTask().execute();
      }

   }
}
