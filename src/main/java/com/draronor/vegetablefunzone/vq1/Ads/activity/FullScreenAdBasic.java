/*
 * Keeps the layout's own look, because applyStyle changes nothing.
 */
package com.draronor.vegetablefunzone.vq1.Ads.activity;

/**
 * The plain full-screen ad: the app on a white page.
 */
public class FullScreenAdBasic extends FullScreenAdActivity {
    @Override
    protected void applyStyle() {
    }
}
