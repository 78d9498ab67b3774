package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads library's InterstitialAd, which is not served here. There is no ad
 * service: every load fails with "no fill" and nothing is ever loaded or shown.
 */
public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
