/*
 * Plain stand-in for the AdMob interstitial (com.google.android.gms.ads), an ad service that is
 * not rebuilt here: it never has an ad loaded, so show() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
