// Stand-in for the Google Mobile Ads (AdMob) SDK's interstitial: ad services are not rebuilt here.
// Every load answers "no fill" through the listener on the main thread, so nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads with no ad unit ID set, whereas the SDK's loadAd throws IllegalStateException when
     * none was given.
     */
    public void loadAd(AdRequest request) {
        answerNoFill(adListener);
    }

    public void show() {
    }

    static void answerNoFill(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }
}
