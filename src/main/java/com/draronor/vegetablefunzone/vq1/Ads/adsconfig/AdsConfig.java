/*
 * Keeps the ad state that the screens share as static fields that live as long as the process, and
 * wraps each ad SDK's load call. The interstitial is shown as soon as it loads, and its end
 * reaches the caller through the listener. The banner helpers return their view at once, before
 * loading finishes, so the caller can place it and learn the outcome from its listener.
 */
package com.draronor.vegetablefunzone.vq1.Ads.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.draronor.vegetablefunzone.vq1.BuildConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Ad state shared by the screens, and the calls that load each kind of ad.
 */
public class AdsConfig {
    /** True until the first MainActivity of the process has shown the splash. */
    public static boolean isfirsttime = true;
    /** Which step of the menu's ad rotation comes next: 0 interstitial, 1 full-screen ad. */
    public static int adTurnCount = 0;
    /** Index of the promoted app shown in the blinking icon. */
    public static int blinkAdsIndex = 0;
    /** Style of the next full-screen ad: 1, 2 or 3, and after 3 comes 1. */
    public static int fullAdStyleCount = 1;
    /**
     * Set, together with versioncode, by AppController's update check on the main thread when the
     * server reports a higher version code.
     */
    public static boolean isUpdateAvailable = false;
    public static int versioncode;

    /**
     * Initialises the StartApp SDK before asking it for the splash, and passes on the activity's
     * saved state.
     */
    public static void setStartAppSplashScreen(Activity activity, Bundle savedInstanceState) {
        StartAppSDK.init(activity, BuildConfig.startApp_APPLICATION_ID, false);
        StartAppAd.showSplash(activity, savedInstanceState);
    }

    /** Loads an AdMob interstitial, shows it once loaded, and reports its close or failure to the listener. */
    public static void setAdmobInterstitial(final AdListener listener) {
        // Built on the application context from AppController, so this call works only after the
        // application's onCreate has stored the instance.
        final InterstitialAd interstitialAd = new InterstitialAd(AppController.getInstance());
        interstitialAd.setAdUnitId(BuildConfig.adMob_INTERSTITIAL_KEY);
        // onAdLoaded shows the ad itself, so the caller hears only of the close or the failure,
        // and one of those two must carry the flow on.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static View setFbBanner(Context context, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, BuildConfig.fB_BANNER_KEY,
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    public static View setAdmobBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BuildConfig.adMob_BANNER_KEY);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
