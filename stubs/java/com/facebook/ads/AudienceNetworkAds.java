// Stand-in for the Audience Network (Facebook) ad SDK's initialiser: ad services are not rebuilt here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
