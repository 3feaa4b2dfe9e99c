// Stand-in for the Google Mobile Ads (AdMob) SDK's banner view: ad services are not rebuilt here.
// It shows nothing, and every load answers "no fill" through the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads with no ad size or unit ID set, whereas the SDK's loadAd throws IllegalStateException
     * without them.
     */
    public void loadAd(AdRequest request) {
        InterstitialAd.answerNoFill(adListener);
    }
}
