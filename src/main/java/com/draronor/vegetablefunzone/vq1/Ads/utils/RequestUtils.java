/*
 * Tries the store app's market scheme first. When no activity handles it, startActivity throws
 * ActivityNotFoundException, and the same package's web listing opens instead.
 */
package com.draronor.vegetablefunzone.vq1.Ads.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store listings.
 */
public class RequestUtils {

    /** Opens the store listing of the app with this package name, or its web listing without a store app. */
    public static void selectRateUs(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
