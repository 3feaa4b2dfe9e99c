/*
 * Starts the process: stores the Application in a static so that helpers without a Context can
 * reach it. Then, if a network is up, it sends an asynchronous version request. That request's
 * callback runs on the main thread, because ApiClient posts callbacks there, and it only raises
 * AdsConfig's update fields; nothing waits for it. loadAM and loadFB initialise the ad SDKs when
 * they are called.
 */
package com.draronor.vegetablefunzone.vq1.Ads.adsconfig;

import android.app.Application;

import androidx.annotation.NonNull;

import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiClient;
import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiInterface;
import com.draronor.vegetablefunzone.vq1.Ads.rest.model.VersionData;
import com.draronor.vegetablefunzone.vq1.BuildConfig;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: gives its context to the static helpers, initialises the ad SDKs and, when
 * connected, asks the promo server whether a newer version is out.
 */
public class AppController extends Application {
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the connectivity check, which reaches the system service through
        // getInstance.
        instance = this;
        if (ConnectivityChangeReceiver.isConnected()) {
            checkForUpdate();
        }
    }

    /**
     * loadAM and loadFB rely on onCreate having set instance.
     */
    public static void loadAM() {
        MobileAds.initialize(instance);
    }

    public static void loadFB() {
        AudienceNetworkAds.initialize(instance);
    }

    /** Sets AdsConfig.versioncode and isUpdateAvailable when the server knows a higher version code. */
    private void checkForUpdate() {
        ApiClient.getClient().create(ApiInterface.class).getVersionData(getPackageName())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            // A failed HTTP answer leaves body() null, and a non-JSON body fails
                            // the parse; either exception is caught below and leaves the fields
                            // unchanged.
                            VersionData versionData = new Gson().fromJson(response.body().string(), VersionData.class);
                            // A served 5 against a build code of 4 raises the flag; an equal or
                            // lower code, or a missing key read as 0, does not.
                            if (versionData != null && versionData.getVersionCode() > BuildConfig.VERSION_CODE) {
                                AdsConfig.versioncode = versionData.getVersionCode();
                                AdsConfig.isUpdateAvailable = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
