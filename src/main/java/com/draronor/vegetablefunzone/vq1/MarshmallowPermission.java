/*
 * Static helpers for runtime permission checks and a network test. The read-storage and camera
 * methods follow the same flow on Android 6.0 and later. If the permission is not granted and the
 * system says a rationale should be shown, they show a non-cancelable dialog whose only button
 * opens this app's settings page. Otherwise they request the permission directly. Both requests
 * use request code 100, so the activity's result handler cannot tell them apart by code alone.
 */
package com.draronor.vegetablefunzone.vq1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class MarshmallowPermission {
    static ConnectivityManager connectivityManager;

    /**
     * Does nothing below Android 6.0, where permissions are granted at install, or when
     * read-storage access is already granted.
     */
    public static void readExternalStoragePermission(final Activity activity, Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // True after the user has denied once without choosing not to be asked again. In
                // that case the dialog points to settings instead of asking again.
                if (activity.shouldShowRequestPermissionRationale(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder permissionAlert = new AlertDialog.Builder(activity);
                    permissionAlert.setTitle("Access Storage");
                    permissionAlert.setCancelable(false);
                    permissionAlert.setMessage("We need to access your storage to plan a schedule for you.");
                    permissionAlert.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens this package's details page, where the user can grant the
                            // permission by hand; it is started without a result callback.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    });
                    permissionAlert.show();                } else {
                    // The outcome arrives in the activity's onRequestPermissionsResult with
                    // request code 100.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            100);
                }
            }
        }
    }

    /**
     * Returns false when there is no active network; otherwise the network must report both
     * available and connected. getActiveNetworkInfo is queried up to three times, and a null
     * connectivityManager throws.
     */
    public static boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Same flow as readExternalStoragePermission, applied to the camera permission.
     */
    public static void cameraPermission(final Activity activity, Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                if (activity.shouldShowRequestPermissionRationale(
                        android.Manifest.permission.CAMERA)) {
                    AlertDialog.Builder permissionAlert = new AlertDialog.Builder(activity);
                    permissionAlert.setTitle("Access Camera");
                    permissionAlert.setCancelable(false);
                    permissionAlert.setMessage("We need to access your camera to plan a schedule for you.");
                    permissionAlert.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    });
                    permissionAlert.show();                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.CAMERA},
                            100);
                }
            }
        }
    }
}
