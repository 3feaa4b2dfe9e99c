/*
 * Answers when asked rather than on broadcasts, and needs no Context from the caller because it
 * uses the application instance. It therefore works only after AppController.onCreate has stored
 * that instance.
 */
package com.draronor.vegetablefunzone.vq1.Ads.receiver;

import android.content.Context;
import android.net.ConnectivityManager;

import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AppController;
import com.draronor.vegetablefunzone.vq1.MarshmallowPermission;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectivityChangeReceiver {

    public static boolean isConnected() {
        return MarshmallowPermission.isNetworkAvailable((ConnectivityManager) AppController.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
