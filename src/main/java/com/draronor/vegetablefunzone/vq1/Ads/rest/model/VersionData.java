/*
 * Parsed by Gson from the version answer; a missing versionCode key leaves the field at 0.
 */
package com.draronor.vegetablefunzone.vq1.Ads.rest.model;

/**
 * The version JSON: the version code of the app's newest release.
 */
public class VersionData {
    /** Set once the update dialog has been shown in this process. */
    public static boolean isShownUpdateDialog = false;

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
