/*
 * Handles a click by switching the maker to tab 1, then showing the interstitial ad only if it has
 * finished loading.
 */
package birthday.birthdaymovie.birthdayvideomaker;

import android.view.View;

class AdClickListener implements View.OnClickListener {
    final BirthdayApplyMaker activity;

    AdClickListener(BirthdayApplyMaker activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectTab(1);
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        }
    }
}
