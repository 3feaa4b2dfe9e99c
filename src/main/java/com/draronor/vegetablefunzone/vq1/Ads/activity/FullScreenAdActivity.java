/*
 * Shows one promoted app per launch, taken in turn from the shared list. A subclass only sets the
 * look in applyStyle, which runs after the layout is inflated so that its findViewById calls find
 * the views. The index lives in this base class, so all three styles share one rotation for the
 * life of the process.
 */
package com.draronor.vegetablefunzone.vq1.Ads.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.draronor.vegetablefunzone.vq1.Ads.rest.model.HomeAdsData;
import com.draronor.vegetablefunzone.vq1.Ads.utils.RequestUtils;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;
import com.draronor.vegetablefunzone.vq1.R;

/**
 * A full-screen ad for the next promoted app of UpdateUtils.fullAdData, taken in turn. Install
 * opens its store listing; Close and Back finish with the "resultCode" extra as the result, so the
 * caller can go on to the screen it was opening. The three styles differ only in look.
 */
public abstract class FullScreenAdActivity extends AppCompatActivity {
    /**
     * Grows by one per screen, and taking it modulo the list size gives the pick: with two apps,
     * launches show app 0, then 1, then 0.
     */
    private static int nextAd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_ad);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        applyStyle();

        // UpdateUtils.fullAdData must be loaded and non-empty before this screen starts.
        final HomeAdsData.AppData app = UpdateUtils.fullAdData.get(nextAd++ % UpdateUtils.fullAdData.size());
        ((TextView) findViewById(R.id.fullAdName)).setText(app.getAppName());
        Glide.with(this).load("http://ads.example/" + app.getAppIcon())
                .placeholder(R.drawable.promo_placeholder).into((ImageView) findViewById(R.id.fullAdIcon));
        // Install leaves this screen open; only Close or Back finish it.
        findViewById(R.id.fullAdInstall).setOnClickListener(v -> RequestUtils.selectRateUs(this, app.getAppLink()));
        findViewById(R.id.fullAdClose).setOnClickListener(v -> close());
    }

    /** Gives the screen its look. */
    protected abstract void applyStyle();

    private void close() {
        setResult(getIntent().getIntExtra("resultCode", RESULT_CANCELED));
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
