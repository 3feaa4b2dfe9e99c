// Stand-in for the Google Mobile Ads (AdMob) SDK's AdSize: ad services are not rebuilt here.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
