/*
 * Runs a home screen whose four menu buttons open CreateToneActivity, LanguageSelectActivity,
 * MyRingtoneActivity and FolderActivity. While connected, a tap may first show an ad. onStart
 * fetches a JSON ad list with Retrofit and parses it with Gson into the static
 * UpdateUtils.homeAdsData. It saves the raw text for offline starts and adds a banner to adView.
 * onResume shows a pulsing circle ad icon, checks read storage permission and may offer an update.
 * Menu taps read and advance static counters in AdsConfig to choose between an AdMob interstitial
 * and a full-screen ad activity. When that activity returns, onActivityResult opens the chosen
 * screen. All ad state lives in static fields, so it carries over between instances of this
 * activity.
 */
package com.draronor.vegetablefunzone.vq1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdBasic;
import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdGradient;
import com.draronor.vegetablefunzone.vq1.Ads.activity.FullScreenAdRoundRect;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AppController;
import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiClient;
import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiInterface;
import com.draronor.vegetablefunzone.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.vegetablefunzone.vq1.Ads.rest.model.VersionData;
import com.draronor.vegetablefunzone.vq1.Ads.utils.FileUtil;
import com.draronor.vegetablefunzone.vq1.Ads.utils.RequestUtils;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;
import com.draronor.vegetablefunzone.vq1.exitdailog.ExitAppDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the four menu buttons and the ad icon, so one onClick
 * dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Update dialog built by showUpdateDialog, kept in a field so its two buttons can dismiss it.
     * The builder named alertDialog inside onResume is a separate local variable.
     */
    private AlertDialog alertDialog;
    /**
     * Request code sent with the storage request made in onResume and matched in
     * onRequestPermissionsResult. Its value 300 also appears as a case in onActivityResult, but
     * permission replies arrive through onRequestPermissionsResult, not there.
     */
    public static int ALL_PERMISSION_RC = 300;
    /**
     * Request code for the second permission branch in onResume. onRequestPermissionsResult
     * handles it the same way as ALL_PERMISSION_RC.
     */
    public static int STORAGE_PERMISSION_RC = 100;
    ImageView createtoneBTN, langselectBTN, mytoneBTN, ringtonecutterBTN;
    /**
     * Wrapper around the circle ad icon. It carries the endless zoom animation and is hidden
     * whenever there is no circle ad to show.
     */
    private RelativeLayout llAdView;
    /**
     * Container that receives the banner view from loadBannerAd. It is emptied in onStop.
     */
    private RelativeLayout adView;
    private ImageView imgAd;
    /**
     * Holds this activity for use inside anonymous listeners, where this would mean the listener
     * object.
     */
    private MainActivity localActivity;
    private Runnable mTimerRunnable = new TimerRunnable();
    class TimerRunnable implements Runnable {
        public void run() {
        }
    }

    public static String name;

    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localActivity = this;

// AdsConfig.isfirsttime is static, so the splash call runs once per process, not again when the
// activity is recreated, for example after rotation.
if(AdsConfig.isfirsttime) {
    AdsConfig.isfirsttime = false;
    AdsConfig.setStartAppSplashScreen(localActivity, savedInstanceState);
}

        setContentView(R.layout.activity_main);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MyCustomGCM.myGCM(this, "eacMyNameRing", "My Name Ringtone Maker (eac)");

        //---- Init Admob & FB
        AppController.loadAM();
        AppController.loadFB();


        final Animation zoomOutImgAnimation = AnimationUtils.
                loadAnimation(MainActivity.this, R.anim.zoom_out_img_animation);
        final Animation zoomInImgAnimation = AnimationUtils.
                loadAnimation(MainActivity.this, R.anim.zoom_in_img_animation);

        adView = findViewById(R.id.adView);
        llAdView = findViewById(R.id.llAdView);
        imgAd = findViewById(R.id.imgAd);
        imgAd.setOnClickListener(this);
        // Attaching the listener after startAnimation still works: the animation only advances
        // while frames are drawn, which happens after onCreate returns.
        llAdView.startAnimation(zoomInImgAnimation);

        // Set a Listener to the Animation
        zoomInImgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, so the icon keeps zooming in and
                // out for as long as the view lives.
                llAdView.startAnimation(zoomOutImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // Set a Listener to the Animation
        zoomOutImgAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAdView.startAnimation(zoomInImgAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        createtoneBTN = findViewById(R.id.createtoneBTN);
        langselectBTN = findViewById(R.id.langselectBTN);
        mytoneBTN = findViewById(R.id.mytoneBTN);
        ringtonecutterBTN = findViewById(R.id.ringtonecutterBTN);
        setClickListeners();

        new Handler().postDelayed(mTimerRunnable, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The blinking index moves on every resume, so returning from another screen shows the
        // next circle ad. With no connection, or no or empty ad data, the icon is hidden.
        if (ConnectivityChangeReceiver.isConnected()
                && UpdateUtils.homeAdsData != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null
                && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {

            showBlinkingAds();
        } else {
            llAdView.setVisibility(View.GONE);
        }

        // Before Android 6.0 this permission is granted at install time, so the method ends here.
        // The update-dialog check at the end is skipped as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // shouldShowRequestPermissionRationale is false both on the first request and after
            // the user chose not to be asked again; both cases go to the system request. This
            // branch does not return, so the update check below still runs.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                //---- request runtime permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ALL_PERMISSION_RC);
            } else {
                //---- show dialog
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.permission_dialog_title));
                // The dialog cannot be cancelled, so the settings button is the only way out. When
                // the user comes back, onResume runs again and repeats this check.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getResources().getString(R.string.all_permission_dialog_desc));
                alertDialog.setPositiveButton("SETTINGS", new AllPermissionSettingsClickListener());
                alertDialog.show();

                // Returning here keeps the update dialog from opening on top of the permission
                // dialog.
                return;
            }

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                //---- request runtime permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_RC);
            } else {
                //---- show dialog
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(getResources().getString(R.string.permission_dialog_title));
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getResources().getString(R.string.storage_permission_dialog_desc));
                alertDialog.setPositiveButton("SETTINGS", new StoragePermissionSettingsClickListener());
                alertDialog.show();

                return;
            }
        }

        // showUpdateDialog sets isShownUpdateDialog once the dialog is on screen, so later resumes
        // skip it while that static flag stays true.
        if (AdsConfig.isUpdateAvailable && !VersionData.isShownUpdateDialog) {
            showUpdateDialog();
        }
    }

    /**
     * Precondition: homeAdsData is non-null and its circle list is non-empty; both callers check
     * this first, since the size and get calls below would fail otherwise.
     */
    private void showBlinkingAds() {
        AdsConfig.blinkAdsIndex++;
        // The index is advanced before use and wraps at the list size. Starting from 0 with three
        // ads, successive calls show 1, 2, 0, 1. An index left from a longer earlier list wraps too.
        if (AdsConfig.blinkAdsIndex >= UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
            AdsConfig.blinkAdsIndex = 0;
        }



        llAdView.setVisibility(View.VISIBLE);
        // The ad entry's icon path is appended to a fixed base, and Glide loads that image
        // asynchronously into imgAd.
        String uri = "http://ads.example/" + UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                .get(AdsConfig.blinkAdsIndex).getAppIcon();
        Glide.with(localActivity).load(uri).into(imgAd);
    }

    private void setClickListeners() {
        createtoneBTN.setOnClickListener(this);
        langselectBTN.setOnClickListener(this);
        mytoneBTN.setOnClickListener(this);
        ringtonecutterBTN.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createtoneBTN:
                createClick();
                break;
            case R.id.langselectBTN:
                lanClick();
                break;
            case R.id.mytoneBTN:
                creationClick();
                break;
            case R.id.ringtonecutterBTN:
                cutterClick();
                break;
            case R.id.imgAd:
                try {
                    // Opens the link of the ad currently on screen, using the same blinkAdsIndex
                    // that showBlinkingAds last used.
                    RequestUtils.selectRateUs(
                            localActivity,
                            UpdateUtils.homeAdsData.getAdvDetailCircleAds()
                                    .get(AdsConfig.blinkAdsIndex)
                                    .getAppLink());

                    // With three ads and ad 1 on screen, a click opens ad 1's link and moves the
                    // index to 2. The next onResume increments again and shows ad 0, so one ad is
                    // passed over.
                    AdsConfig.blinkAdsIndex++;
                    if (AdsConfig.blinkAdsIndex == UpdateUtils.homeAdsData.getAdvDetailCircleAds().size()) {
                        AdsConfig.blinkAdsIndex = 0;
                    }
                } catch (Exception localException) {
                    // Any failure here, such as homeAdsData being null, is printed and the tap
                    // does nothing more.
                    localException.printStackTrace();
                }
                break;
        }
    }

    /**
     * Full-screen ad activities are started with request codes 200 to 500, one per menu target.
     * When the ad closes, the request code alone decides which screen opens. resultCode and data
     * are never read, and any other code does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                startActivity(new Intent(this, CreateToneActivity.class));
                break;
            case 300:
                startActivity(new Intent(this, LanguageSelectActivity.class));
                break;
            case 400:
                startActivity(new Intent(this, FolderActivity.class));
                break;
            case 500:
                startActivity(new Intent(this, MyRingtoneActivity.class));
                break;
        }
    }

    /**
     * Opens CreateToneActivity, with an ad in front only while connected. Request code 200 sends
     * the full-screen ad's return through onActivityResult to this same screen.
     */
    private void createClick() {

        if (ConnectivityChangeReceiver.isConnected()) {
            // adTurnCount is a static counter shared by all four menu buttons. It alternates 0, 1,
            // 0, so clicks on any button switch between an AdMob interstitial and a full-screen ad
            // screen.
            if (AdsConfig.adTurnCount == 0) {
                // Both closing and failing open the target, so the screen still opens when the
                // interstitial is not shown.
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    public void onAdClosed() {
                        startActivity(new Intent(MainActivity.this, CreateToneActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(MainActivity.this, CreateToneActivity.class));
                    }
                });
            } else if (AdsConfig.adTurnCount == 1) {
                // fullAdData is filled by arrangeHomeAdsData from downloaded or saved data.
                // Without it the target opens directly.
                if (UpdateUtils.fullAdData != null) {
                    // fullAdStyleCount selects the style 1, 2, 3. With any other value no screen
                    // opens for this click, and only the counter moves.
                    if (AdsConfig.fullAdStyleCount == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                .putExtra("resultCode", 200), 200);
                    } else if (AdsConfig.fullAdStyleCount == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).
                                putExtra("resultCode", 200), 200);
                    } else if (AdsConfig.fullAdStyleCount == 3) {
                        // Worked cycle: at 3 the counter is set to 0 and then raised to 1 below,
                        // so styles run 1, 2, 3, 1, 2. A starting value of 0 shows nothing once
                        // and then becomes 1.
                        AdsConfig.fullAdStyleCount=0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                .putExtra("resultCode", 200), 200);
                    }
                    AdsConfig.fullAdStyleCount++;
                } else {
                    startActivity(new Intent(this, CreateToneActivity.class));
                }
            } else {
                // Reached when adTurnCount is neither 0 nor 1; the target opens with no ad.
                startActivity(new Intent(this, CreateToneActivity.class));
            }

            // The counter moves even when no ad was shown on this tap, for example when fullAdData
            // was null.
            AdsConfig.adTurnCount++;
            if (AdsConfig.adTurnCount > 1) {
                AdsConfig.adTurnCount = 0;
            }
        } else {
            // Offline taps open the target directly and leave both counters unchanged.
            startActivity(new Intent(this, CreateToneActivity.class));
        }
    }

    /**
     * Same flow as createClick, for LanguageSelectActivity, with request code 300 so
     * onActivityResult opens the same screen after a full-screen ad.
     */
    private void lanClick() {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (AdsConfig.adTurnCount == 0) {
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    public void onAdClosed() {
                        startActivity(new Intent(MainActivity.this, LanguageSelectActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(MainActivity.this, LanguageSelectActivity.class));
                    }
                });
            } else if (AdsConfig.adTurnCount == 1) {
                if (UpdateUtils.fullAdData != null) {
                    if (AdsConfig.fullAdStyleCount == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                .putExtra("resultCode", 300), 300);
                    } else if (AdsConfig.fullAdStyleCount == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).
                                putExtra("resultCode", 300), 300);
                    } else if (AdsConfig.fullAdStyleCount == 3) {
                        // As in createClick, the reset to 0 together with the increment below
                        // makes the next style 1.
                        AdsConfig.fullAdStyleCount=0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                .putExtra("resultCode", 300), 300);
                    }
                    AdsConfig.fullAdStyleCount++;
                } else {
                    startActivity(new Intent(this, LanguageSelectActivity.class));
                }
            } else {
                startActivity(new Intent(this, LanguageSelectActivity.class));
            }

            AdsConfig.adTurnCount++;
            if (AdsConfig.adTurnCount > 1) {
                AdsConfig.adTurnCount = 0;
            }
        } else {
            startActivity(new Intent(this, LanguageSelectActivity.class));
        }
    }

    /**
     * Same flow as createClick, for MyRingtoneActivity, with request code 500.
     */
    private void creationClick() {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (AdsConfig.adTurnCount == 0) {
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    public void onAdClosed() {
                        startActivity(new Intent(MainActivity.this, MyRingtoneActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(MainActivity.this, MyRingtoneActivity.class));
                    }
                });
            } else if (AdsConfig.adTurnCount == 1) {
                if (UpdateUtils.fullAdData != null) {
                    if (AdsConfig.fullAdStyleCount == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                .putExtra("resultCode", 500), 500);
                    } else if (AdsConfig.fullAdStyleCount == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).
                                putExtra("resultCode", 500), 500);
                    } else if (AdsConfig.fullAdStyleCount == 3) {
                        AdsConfig.fullAdStyleCount=0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                .putExtra("resultCode", 500), 500);
                    }
                    AdsConfig.fullAdStyleCount++;
                } else {
                    startActivity(new Intent(this, MyRingtoneActivity.class));
                }
            } else {
                startActivity(new Intent(this, MyRingtoneActivity.class));
            }

            // The counter is shared with the other buttons. If the previous tap on any button
            // showed an interstitial, the counter is now 1 and the next tap gets a full-screen ad.
            AdsConfig.adTurnCount++;
            if (AdsConfig.adTurnCount > 1) {
                AdsConfig.adTurnCount = 0;
            }
        } else {
            startActivity(new Intent(this, MyRingtoneActivity.class));
        }
    }

    /**
     * Same flow as createClick, but this button opens FolderActivity, with request code 400.
     */
    private void cutterClick() {
        if (ConnectivityChangeReceiver.isConnected()) {
            if (AdsConfig.adTurnCount == 0) {
                AdsConfig.setAdmobInterstitial(new AdListener() {

                    public void onAdClosed() {
                        startActivity(new Intent(MainActivity.this, FolderActivity.class));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        startActivity(new Intent(MainActivity.this, FolderActivity.class));
                    }
                });
            } else if (AdsConfig.adTurnCount == 1) {
                if (UpdateUtils.fullAdData != null) {
                    if (AdsConfig.fullAdStyleCount == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                .putExtra("resultCode", 400), 400);
                    } else if (AdsConfig.fullAdStyleCount == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).
                                putExtra("resultCode", 400), 400);
                    } else if (AdsConfig.fullAdStyleCount == 3) {
                        AdsConfig.fullAdStyleCount=0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                .putExtra("resultCode", 400), 400);
                    }
                    AdsConfig.fullAdStyleCount++;
                } else {
                    startActivity(new Intent(this, FolderActivity.class));
                }
            } else {
                startActivity(new Intent(this, FolderActivity.class));
            }

            AdsConfig.adTurnCount++;
            if (AdsConfig.adTurnCount > 1) {
                AdsConfig.adTurnCount = 0;
            }
        } else {
            startActivity(new Intent(this, FolderActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The app cannot continue without read storage access, so a denial on either request code
        // closes this screen. An interrupted request comes back empty and is asked again on resume.
        if (requestCode == ALL_PERMISSION_RC) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        } else if (requestCode == STORAGE_PERMISSION_RC) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    /**
     * Opens this app's page in system settings, built from getPackageName, so the user can grant
     * storage access by hand.
     */
    class AllPermissionSettingsClickListener implements DialogInterface.OnClickListener {
        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task rather than on
            // this activity's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Same action as AllPermissionSettingsClickListener, used by the second permission dialog in
     * onResume.
     */
    class StoragePermissionSettingsClickListener implements DialogInterface.OnClickListener {
        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        // AdsConfig.versioncode is inserted into the title as it stands.
        localBuilder.setTitle("New Version " + AdsConfig.versioncode + " Available");
        localBuilder.setMessage(getResources().getString(R.string.getUpdateData));
        localBuilder.setPositiveButton("Update", (dialog, which) -> {
            if (alertDialog != null)
                alertDialog.dismiss();
            // Passes this app's own package name to the same RequestUtils.selectRateUs helper that
            // the ad icon uses with an ad's link.
            RequestUtils.selectRateUs(localActivity, getPackageName());
        });

        localBuilder.setNegativeButton("No Thanks", (dialog, which) -> {
            if (alertDialog != null)
                alertDialog.dismiss();
        });

        try {
            alertDialog = localBuilder.create();
            // runOnUiThread runs the block at once when called on the UI thread, as it is from
            // onResume. The flag is set only after show, so if create throws, the flag stays false
            // and the next resume tries again.
            runOnUiThread(() -> {
                if (alertDialog != null) {
                    alertDialog.show();
                    VersionData.isShownUpdateDialog = true;
                }
            });

        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    // Tries the FB banner first, falls back to AdMob, and hides the container if both fail
    private void loadBannerAd(final boolean isFb, final boolean isAdmob) {
        try {

            if (isFb) {
                // setFbBanner returns a view that is added at once, before the ad has loaded; this
                // listener acts only on errors.
                adView.addView(AdsConfig
                        .setFbBanner(localActivity, new com.facebook.ads.AdListener() {

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Worked chain: onStart passes true, false; a Facebook error calls
                                // back with false, true; an AdMob failure then passes false,
                                // false, which hides adView.
                                loadBannerAd(false, true);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        }));
            } else if (isAdmob) {

                // Reached only from the Facebook error callback, since onStart never passes
                // isAdmob as true.
                adView.addView(AdsConfig.setAdmobBanner(localActivity,
                        new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int codeInt) {

                                loadBannerAd(false, false);
                            }

                        }));


            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception localException) {

            // An exception while building either banner hides the container, with no try of the
            // other source.
            adView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ConnectivityChangeReceiver.isConnected()) {
            // The fetch runs on every start while connected, so returning to this screen refreshes
            // the ad data and replaces the static homeAdsData.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).getHomeAdsData(getPackageName());
            call.enqueue(new Callback<ResponseBody>() {
                // Retrofit on Android delivers these callbacks on the main thread, so views are
                // changed here directly.
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A null body, as with an HTTP error status, ends here without reading the
                        // saved copy.
                        if (response.body() != null) {
                            // string() reads and consumes the whole body, so the text is kept in
                            // one variable for both parsing and saving.
                            String jsonString = response.body().string();

                            // An empty body makes Gson return null, which sends control to the
                            // saved copy below.
                            UpdateUtils.homeAdsData = new Gson().fromJson(jsonString, HomeAdsData.class);

                            if (UpdateUtils.homeAdsData != null) {
                                arrangeHomeAdsData();
                                if (UpdateUtils.homeAdsData.getAdvDetailCircleAds() != null && UpdateUtils.homeAdsData.getAdvDetailCircleAds().size() != 0) {
                                    showBlinkingAds();
                                } else {
                                    llAdView.setVisibility(View.GONE);
                                }
                                // The raw JSON is saved only after parsing and display succeed, so
                                // a response that throws does not overwrite the last saved file.
                                FileUtil.saveFileToSdCard(FileUtil.getHomeAdFile(MainActivity.this), jsonString);
                            } else {
                                checkAdsInLocal();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading, parsing or showing falls back to the last
                        // saved response.
                        checkAdsInLocal();
                    }
                }
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception ignore) {
                    }
                    // Network failures, such as a timeout or no route, also fall back to the saved
                    // response.
                    checkAdsInLocal();
                }
            });



            // Only called with FB first. AdMob is reached only through the fallback in
            // loadBannerAd. The container is shown again in case an earlier start hid it.
            adView.setVisibility(View.VISIBLE);
            loadBannerAd(true, false);

        } else {
            // Offline, the saved response can still supply fullAdData, but the circle ad stays
            // hidden and no banner is requested.
            checkAdsInLocal();
            llAdView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Each connected onStart adds a new banner view, so clearing here keeps banners from
            // piling up across starts.
            adView.removeAllViews();
        } catch (Exception ignore) {
        }
    }

    /**
     * Rebuilds homeAdsData from the response saved in onStart. With no saved file, the
     * FileNotFoundException is printed and homeAdsData keeps its earlier value. Nothing on screen
     * changes here; the circle ad appears only on a later connected onResume.
     */
    private void checkAdsInLocal() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(FileUtil.getHomeAdFile(MainActivity.this)));
            StringBuilder builder = new StringBuilder();
            String line = null;
            try {
                line = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }

            while (line != null) {
                // Lines are joined back with newlines, which leaves the JSON meaning unchanged.
                builder.append(line).append("\n");
                try {
                    line = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            UpdateUtils.homeAdsData = new Gson().fromJson(builder.toString(), HomeAdsData.class);
            if (UpdateUtils.homeAdsData != null) {
                arrangeHomeAdsData();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the file on both the success and the missing-file
                // paths.
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires homeAdsData to be non-null, which both callers check. A null or empty full-screen
     * list leaves any earlier fullAdData in place, so full-screen ads and the exit dialog keep
     * working with older data.
     */
    private void arrangeHomeAdsData() {

        if (UpdateUtils.homeAdsData.getFullAdsSubList() != null && UpdateUtils.homeAdsData.getFullAdsSubList().size() != 0) {
            UpdateUtils.fullAdData = UpdateUtils.homeAdsData.getFullAdsSubList();
        }

    }

    @Override
    public void onBackPressed() {
        // Offline, or with no full-screen ad data, the app closes at once; otherwise the back
        // press only shows ExitAppDialog.
        if (!ConnectivityChangeReceiver.isConnected() || UpdateUtils.fullAdData == null) {
            finish();
            super.onBackPressed();
        } else {
            new ExitAppDialog(this).show();
        }
    }

}
