/*
 * Builds a new Retrofit on every call, so a SERVER_URL_SETTING set before a request takes effect.
 * With no converter factory, the calls return raw ResponseBody, which callers parse with Gson.
 * Retrofit requires a base URL that has a path to end in a slash.
 */
package com.draronor.vegetablefunzone.vq1.Ads.rest;

import android.os.Handler;
import android.os.Looper;

import com.draronor.vegetablefunzone.vq1.BuildConfig;

import retrofit2.Retrofit;

/**
 * Retrofit for the promo server. Its base URL is BuildConfig.SERVER_URL unless the system property
 * SERVER_URL_SETTING points it elsewhere. Callbacks run on the main thread, as they touch views.
 */
public class ApiClient {
    public static final String SERVER_URL_SETTING = "vq1.server.url";

    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_SETTING, BuildConfig.SERVER_URL))
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
