/*
 * Lists the audio tracks of one album. onCreate reads the album id from the "album_id" intent
 * extra and queries MediaStore's external audio table for tracks with that album id, sorted by
 * title. It passes the cursor to FoldersAudioRecyclerAdapter to display. onStart shows a banner
 * when connected, falling back from the Facebook network to AdMob and then to hiding the
 * container. onStop clears the banner so a later onStart adds only one. This screen extends plain
 * Activity rather than AppCompatActivity.
 */
package com.draronor.vegetablefunzone.vq1;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.adapter.FoldersAudioRecyclerAdapter;

public class FoldersAudioActivity extends Activity {

    RecyclerView foldersAudioRecyclerView;
    String album_id = null;
    private FoldersAudioActivity localActivity;
    private RelativeLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders_audio);
        localActivity = this;
        adView =  findViewById(R.id.adView);

        foldersAudioRecyclerView = findViewById(R.id.foldersAudioRecyclerView);

        Intent intent = getIntent();
        // When the extra is absent, album_id stays null, and that null becomes the query's only
        // selection argument.
        if (intent.hasExtra("album_id")) {
            album_id = intent.getExtras().getString("album_id");
        }
        // DISPLAY_NAME is taken from MediaStore.Images.Media, but it is the shared MediaColumns
        // display-name column, so it names the audio file here too.
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE,
        };

        // The "?" is bound to album_id; for an id of "42" the filter is ALBUM_ID = 42. Binding the
        // value as an argument keeps it out of the SQL text.
        String selection = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String[] selectionArgs = {album_id};

        // Sorting on the title column alone gives ascending title order.
        String sortOrder = MediaStore.Audio.Media.TITLE;

        ContentResolver musicResolver = getContentResolver();
        Cursor musicCursor = musicResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);


        foldersAudioRecyclerView.setHasFixedSize(true);
        foldersAudioRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter gets the cursor directly; this activity neither iterates nor closes it.
        FoldersAudioRecyclerAdapter adapter = new FoldersAudioRecyclerAdapter(musicCursor);
        foldersAudioRecyclerView.setAdapter(adapter);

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
