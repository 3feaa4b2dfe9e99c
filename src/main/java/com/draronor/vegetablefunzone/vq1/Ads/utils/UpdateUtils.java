/*
 * Both fields stay null until the home-ads JSON is loaded; fullAdData feeds the full-screen ads
 * and the exit dialog.
 */
package com.draronor.vegetablefunzone.vq1.Ads.utils;

import com.draronor.vegetablefunzone.vq1.Ads.rest.model.HomeAdsData;

import java.util.List;

/**
 * The promo data known in this process.
 */
public class UpdateUtils {
    public static HomeAdsData homeAdsData;
    public static List<HomeAdsData.AppData> fullAdData;
}
