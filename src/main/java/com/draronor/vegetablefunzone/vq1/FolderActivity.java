/*
 * Lists the device's audio albums. onCreate queries MediaStore's external album table for each
 * album's id and name, with no filter and no sort order, and passes the cursor to
 * FolderRecyclerAdapter to display. When the device is connected, onStart shows a banner: it tries
 * the Facebook network first, then AdMob, and hides the container if both fail. onStop removes the
 * banner views so a later onStart adds only one.
 */
package com.draronor.vegetablefunzone.vq1;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.adapter.FolderRecyclerAdapter;

public class FolderActivity extends AppCompatActivity {

    RecyclerView foldersRecyclerView;
    private FolderActivity localActivity;
    private RelativeLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        localActivity = this;
        adView = findViewById(R.id.adView);

        foldersRecyclerView = findViewById(R.id.foldersRecyclerView);

        ContentResolver musicResolver = getContentResolver();
        Uri content_uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        // With a null selection and null arguments, the query returns every album; the null sort
        // order at the query leaves the row order to the provider.
        String selection = null;
        String[] selectionArgs = null;

        // Only the album id and album name columns are read, so these are all the adapter can
        // bind.
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM
        };

        Cursor musicCursor = musicResolver.query(content_uri, projection, selection, selectionArgs, null);

        foldersRecyclerView.setHasFixedSize(true);
        foldersRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter gets the cursor directly; this activity neither iterates nor closes it.
        FolderRecyclerAdapter adapter = new FolderRecyclerAdapter(musicCursor);
        foldersRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The banner is only tried while connected; offline the container is hidden.
            if (ConnectivityChangeReceiver.isConnected()) {
                adView.setVisibility(View.VISIBLE);
                loadBannerAd(true, false);

            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removing the views here keeps the next onStart from adding a second banner on top of
            // the first.
            adView.removeAllViews();
        } catch (Exception ignored) {
        }

    }

    /**
     * (true, false) adds a Facebook banner; its onError retries as (false, true) with AdMob;
     * AdMob's load failure calls (false, false), which hides the container. Any exception during
     * setup also hides it.
     */
    private void loadBannerAd(boolean isFb, boolean isAdmob) {
        try {
            if (isFb) {
                adView.addView(AdsConfig.setFbBanner(localActivity, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {


                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }));
            } else if (isAdmob) {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                        loadBannerAd(false, false);
                    }
                }));
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

}
