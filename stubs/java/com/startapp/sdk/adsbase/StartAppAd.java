// Stand-in for the StartApp ad SDK's splash ad: ad services are not rebuilt here, so no splash
// is shown and the activity goes on as after a splash with no fill.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState) {
    }
}
