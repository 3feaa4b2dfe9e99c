/*
 * Paints the root one fixed color and rounds the card's corners by 24 dp, turned into pixels with
 * the display density: 72 px at density 3.
 */
package com.draronor.vegetablefunzone.vq1.Ads.activity;

import androidx.cardview.widget.CardView;

import com.draronor.vegetablefunzone.vq1.R;

/**
 * The full-screen ad on a card with rounded corners, on a dark page.
 */
public class FullScreenAdRoundRect extends FullScreenAdActivity {
    @Override
    protected void applyStyle() {
        findViewById(R.id.fullAdRoot).setBackgroundColor(0xFF37474F);
        ((CardView) findViewById(R.id.fullAdCard)).setRadius(24 * getResources().getDisplayMetrics().density);
    }
}
