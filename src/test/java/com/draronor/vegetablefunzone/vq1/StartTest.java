/*
 * Checks what MainActivity does on launch: it shows the four menu buttons, writes a first-run
 * record only once and requests storage permission. A refusal under either request code closes the
 * menu, while an interrupted answer does not. The file also checks that the rationale dialog leads
 * to the app's settings and which request code MarshmallowPermission uses.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallOpensTheMenuPingsOnceAndShowsTheSplashOnce() throws Exception {
        MainActivity main = startMain();
        for (int id : new int[]{R.id.createtoneBTN, R.id.langselectBTN, R.id.mytoneBTN, R.id.ringtonecutterBTN}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertFalse(AdsConfig.isfirsttime);
        // The first launch clears isfirsttime and stores 1 under eacMyNameRing; a second launch,
        // with isfirsttime already false, leaves the value at 1.
        assertEquals(1, app.getSharedPreferences("eacMyNameRing", Context.MODE_PRIVATE).getInt("eacMyNameRing", 0));
        startMain();
        assertEquals(1, app.getSharedPreferences("eacMyNameRing", Context.MODE_PRIVATE).getInt("eacMyNameRing", 0));
    }

    @Test
    public void refusingStorageUnderEitherCodeClosesTheMenu() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.ALL_PERMISSION_RC, request.requestCode);
        // Android sends empty arrays when a permission request is cancelled, so the menu must stay
        // open.
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]); // interrupted
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());

        MainActivity other = startMain();
        // A denial reported under STORAGE_PERMISSION_RC closes the menu just the same, even though
        // the request was made with ALL_PERMISSION_RC.
        other.onRequestPermissionsResult(MainActivity.STORAGE_PERMISSION_RC, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(other.isFinishing());
    }

    @Test
    public void afterARefusalTheDialogSendsTheUserToSettings() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With a rationale due, MainActivity shows its explanation dialog, and the dialog's
        // positive button leads to this app's details page in Settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainActivity main = startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void marshmallowPermissionAsksForStorageAndCameraWithCode100() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A bare Activity hosts the requests, so only MarshmallowPermission's own calls are
        // recorded.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MarshmallowPermission.readExternalStoragePermission(activity, app);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        MarshmallowPermission.cameraPermission(activity, app);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Both requests use code 100, and the camera request names CAMERA first.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
    }
}
