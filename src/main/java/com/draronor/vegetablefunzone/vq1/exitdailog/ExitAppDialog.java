/*
 * Builds one tappable row per app in UpdateUtils.fullAdData when the dialog is created, so that
 * list must be set first. It keeps the host activity, both to open listings and to finish it on
 * Exit.
 */
package com.draronor.vegetablefunzone.vq1.exitdailog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.vegetablefunzone.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.vegetablefunzone.vq1.Ads.utils.RequestUtils;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;
import com.draronor.vegetablefunzone.vq1.R;

/**
 * Shown on Back: the promoted apps of UpdateUtils.fullAdData (a tap opens its listing), Exit, which
 * closes the activity, and Cancel, which closes the dialog.
 */
public class ExitAppDialog extends Dialog {
    private final Activity activity;

    public ExitAppDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_app_dialog);
        ViewGroup apps = findViewById(R.id.exitAppsList);
        for (final HomeAdsData.AppData app : UpdateUtils.fullAdData) {
            // Inflated with the list as parent but not attached, so the row gets the list's layout
            // params before addView adds it.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.exit_app_item, apps, false);
            item.setText(app.getAppName());
            item.setOnClickListener(v -> RequestUtils.selectRateUs(activity, app.getAppLink()));
            apps.addView(item);
        }
        findViewById(R.id.exitBTN).setOnClickListener(v -> {
            // Dismissed before finishing, so the dialog's window is gone before its activity
            // closes.
            dismiss();
            activity.finish();
        });
        findViewById(R.id.exitCancelBTN).setOnClickListener(v -> dismiss());
    }
}
