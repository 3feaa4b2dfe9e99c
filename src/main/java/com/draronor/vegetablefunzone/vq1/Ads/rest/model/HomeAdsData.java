/*
 * Gson fills the private fields by name, so the JSON keys must match them exactly; a list missing
 * from the JSON stays null.
 */
package com.draronor.vegetablefunzone.vq1.Ads.rest.model;

import java.util.List;

/**
 * The home-ads JSON: the apps for the blinking promo icon and those for the full-screen ads.
 */
public class HomeAdsData {
    private List<AppData> advDetailCircleAds;
    private List<AppData> fullAdsSubList;

    public List<AppData> getAdvDetailCircleAds() {
        return advDetailCircleAds;
    }

    public List<AppData> getFullAdsSubList() {
        return fullAdsSubList;
    }

    /**
     * One promoted app: its name, its icon path on the ads host and its package name in the store.
     */
    public static class AppData {
        private String appName;
        /**
         * A path relative to the ads host; FullScreenAdActivity appends it to the host to load the
         * icon.
         */
        private String appIcon;
        /**
         * Passed to RequestUtils.selectRateUs, which builds both store links from it.
         */
        private String appLink;

        public String getAppName() {
            return appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppLink() {
            return appLink;
        }
    }
}
