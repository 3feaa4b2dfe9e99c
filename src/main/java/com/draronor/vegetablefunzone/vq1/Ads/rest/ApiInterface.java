/*
 * Both paths are relative to ApiClient's base URL, and the package name travels as the package
 * query parameter, as in ads/version?package=<name>.
 */
package com.draronor.vegetablefunzone.vq1.Ads.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The promo server's calls: the home-ads JSON and the current version JSON of an app.
 */
public interface ApiInterface {

    @GET("ads/home")
    Call<ResponseBody> getHomeAdsData(@Query("package") String packageName);

    @GET("ads/version")
    Call<ResponseBody> getVersionData(@Query("package") String packageName);
}
