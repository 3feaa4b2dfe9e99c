/*
 * Robolectric tests of the ad flow through MainActivity. They cover the menu's rotation between
 * interstitial and full-screen ads, behavior offline, the promo cache, the update offer and the
 * exit dialog. The served answers come from AppTestBase's homeResponse and versionCode. Static
 * fields such as those of AdsConfig and UpdateUtils carry state from one start to the next within
 * a test, and several checks rely on that.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdGradient;
import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdRoundRect;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.utils.FileUtil;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;
import com.draronor.vegetablefunzone.vq1.exitdailog.ExitAppDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

public class AdsTest extends AppTestBase {

    /**
     * The first click falls on the interstitial turn, which gets no fill and leads straight on.
     * The second click starts FullScreenAdBasic for a result. Its Close returns the 200 carried in
     * the resultCode extra, and handing that result back makes MainActivity open
     * CreateToneActivity.
     */
    @Test
    public void menuRotatesInterstitialAndFullScreenAdStylesOnline() throws Exception {
        MainActivity main = startMain();
        assertTrue(open(main, R.id.createtoneBTN) instanceof CreateToneActivity); // interstitial: no fill

        main.findViewById(R.id.createtoneBTN).performClick();
        Intent adIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenAdBasic.class.getName(), adIntent.getComponent().getClassName());
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        assertEquals("F1", ((TextView) ad.findViewById(R.id.fullAdName)).getText().toString());
        ad.findViewById(R.id.fullAdInstall).performClick();
        assertEquals("market://details?id=com.example.f1", shadowOf(ad).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.fullAdClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(200, shadowOf(ad).getResultCode());
        shadowOf(main).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);
        assertEquals(CreateToneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Each round spends the interstitial turn on langselect, then mytone gets a full-screen
        // ad. The style advances Gradient, RoundRect, Basic, always with request code 500.
        Class<?>[] styles = {FullScreenAdGradient.class, FullScreenAdRoundRect.class, FullScreenAdBasic.class};
        for (Class<?> style : styles) {
            assertTrue(open(main, R.id.langselectBTN) instanceof LanguageSelectActivity);
            main.findViewById(R.id.mytoneBTN).performClick();
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(style.getName(), next.intent.getComponent().getClassName());
            assertEquals(500, next.requestCode);
        }
    }

    /**
     * Offline, no button waits for an ad. Two rounds cover both turns of the rotation, and the ad
     * area stays hidden.
     */
    @Test
    public void menuOpensEachScreenStraightAwayOffline() throws Exception {
        goOffline();
        MainActivity main = startMain();
        int[] buttons = {R.id.createtoneBTN, R.id.langselectBTN, R.id.mytoneBTN, R.id.ringtonecutterBTN};
        Class<?>[] screens = {CreateToneActivity.class, LanguageSelectActivity.class, MyRingtoneActivity.class, FolderActivity.class};
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < buttons.length; i++) {
                main.findViewById(buttons[i]).performClick();
                assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertEquals(View.GONE, main.findViewById(R.id.llAdView).getVisibility());
    }

    /**
     * After a served load, two full-screen apps are known, the JSON is cached byte for byte, and
     * the icon index has moved on to the second app.
     */
    @Test
    public void servedPromosAreShownCachedAndTheIconOpensTheShownApp() throws Exception {
        MainActivity main = startMain();
        assertEquals(2, UpdateUtils.fullAdData.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAdView).getVisibility());
        assertEquals(HOME_ADS, new String(Files.readAllBytes(FileUtil.getHomeAdFile(main).toPath())));
        assertEquals(1, AdsConfig.blinkAdsIndex); // the icon shows the second app

        // The click opens the app that is shown and moves the index on, wrapping from 1 to 0 with
        // two apps.
        main.findViewById(R.id.imgAd).performClick();
        assertEquals("market://details?id=com.example.b", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(0, AdsConfig.blinkAdsIndex);

        ViewGroup banner = main.findViewById(R.id.adView); // Facebook, then AdMob: neither fills
        assertEquals(2, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        // An index past the end of the fresh two-app list is reset to 0 on the next start.
        AdsConfig.blinkAdsIndex = 2; // left from an earlier, longer list
        UpdateUtils.homeAdsData = null; // so that startMain waits for the fresh list
        startMain();
        assertEquals(0, AdsConfig.blinkAdsIndex);
    }

    /**
     * Seeds the cache, then checks that a dropped connection, a non-JSON body and no network each
     * yield the cached list, whose second app is F2.
     */
    @Test
    public void aFailedOrUnparsableAnswerOrNoNetworkFallsBackToTheCache() throws Exception {
        FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(app), HOME_ADS);
        for (MockResponse answer : new MockResponse[]{
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), new MockResponse().setBody("not json")}) {
            // Cleared each round, so the assertion reads data from this start and not from the
            // previous one.
            UpdateUtils.homeAdsData = null;
            UpdateUtils.fullAdData = null;
            homeResponse = answer;
            startMain();
            assertEquals("F2", UpdateUtils.fullAdData.get(1).getAppName());
        }
        UpdateUtils.fullAdData = null;
        goOffline();
        startMain();
        assertEquals("F2", UpdateUtils.fullAdData.get(1).getAppName());
    }

    @Test
    public void aNewerServedVersionIsOfferedOnceAndUpdateOpensThisAppsListing() throws Exception {
        versionCode = BuildConfig.VERSION_CODE + 1;
        app.onCreate();
        waitFor(() -> AdsConfig.isUpdateAvailable);
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New Version 5 Available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(main).getNextStartedActivity().getDataString());

        // A second MainActivity adds no dialog, because the offer is made once per process.
        int shown = ShadowDialog.getShownDialogs().size();
        startMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Online with full-screen apps, Back asks first: a row opens that app's listing, Cancel keeps
     * the activity and Exit finishes it. Offline, Back finishes at once.
     */
    @Test
    public void backOnlineWithFullAdsAsksBeforeExitingAndOfflineExitsAtOnce() throws Exception {
        MainActivity main = startMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitAppDialog);
        ViewGroup apps = dialog.findViewById(R.id.exitAppsList);
        assertEquals("F2", ((TextView) apps.getChildAt(1)).getText().toString());
        apps.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.f2", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.exitCancelBTN).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBTN).performClick();
        assertTrue(main.isFinishing());

        goOffline();
        Activity offline = startMain();
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }
}
