/*
 * Replaces the root's background with a top-to-bottom gradient between two fixed colors before the
 * ad is filled in.
 */
package com.draronor.vegetablefunzone.vq1.Ads.activity;

import android.graphics.drawable.GradientDrawable;

import com.draronor.vegetablefunzone.vq1.R;

/**
 * The full-screen ad on a gradient background.
 */
public class FullScreenAdGradient extends FullScreenAdActivity {
    @Override
    protected void applyStyle() {
        findViewById(R.id.fullAdRoot).setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2E7D32, 0xFFA5D6A7}));
    }
}
