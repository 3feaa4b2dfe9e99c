// Stand-in for the Google Mobile Ads (AdMob) SDK's AdListener: ad services are not rebuilt here.
package com.google.android.gms.ads;

/**
 * Lacks the SDK listener's onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
