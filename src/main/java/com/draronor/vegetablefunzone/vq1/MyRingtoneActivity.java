/*
 * Lists the files saved in a folder named after the app under internal storage and shows their
 * absolute paths through MyRingToneRecyclerAdapter. onCreate lifts StrictMode thread checks,
 * clears CreateToneBackFlag.flag, fills myRingToneList and attaches the adapter. onStart shows a
 * Facebook banner when connected, falls back to AdMob, and then hides the container. onStop
 * removes the banner views.
 */
package com.draronor.vegetablefunzone.vq1;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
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
import com.draronor.vegetablefunzone.vq1.adapter.MyRingToneRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyRingtoneActivity extends AppCompatActivity {

    RecyclerView myRingtoneRecyclerView;
    /**
     * Created at declaration, so the adapter still gets an empty list when initializeData stops
     * early.
     */
    private ArrayList<String> myRingToneList = new ArrayList<>();
    private RelativeLayout adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ringtone);

        // Permits disk and network work on the main thread without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        adView = findViewById(R.id.adView);
        myRingtoneRecyclerView = findViewById(R.id.myRingtoneRecyclerView);
        // After this the flag is always false, whatever value it had.
        if (CreateToneBackFlag.flag)
        {
            CreateToneBackFlag.flag=false;
        }
        myRingtoneRecyclerView.setHasFixedSize(true);
        myRingtoneRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        initializeData();

        myRingtoneRecyclerView.setAdapter(new MyRingToneRecyclerAdapter(myRingToneList));




    }

    /**
     * Creates the folder on first use, then adds the absolute path of every plain file in it,
     * skipping subfolders, in the order listFiles returns them.
     */
    private void initializeData() {
        try {
            File root = getFilesDir();
            File folder = new File(root, getString(R.string.app_name));
            if (folder.exists()) {
                Log.d("DEBUG", "Folder Already Created !");
            } else {
                Log.d("DEBUG", "Creating Folder !");
                folder.mkdirs();
            }

            File[] child = folder.listFiles();
            // An empty folder ends the method through the NullPointerException, leaving the list
            // empty. A null from listFiles ends it the same way when child.length is read.
            if (child.length == 0) {
                throw new NullPointerException();
            }
            for (int i = 0; i < child.length; i++) {
                if (!child[i].isDirectory()) {

                    myRingToneList.add(child[i].getAbsolutePath());

                }
            }
        } catch (NullPointerException ex) {
            // Any NullPointerException, including the one thrown for an empty folder, is only
            // printed.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the banner so the next onStart's banner does not stack on it.
        try { adView.removeAllViews(); } catch (Exception ex){}
    }

    /**
     * Requests a new banner on every start; without a connection the container is hidden instead.
     */
    public void onStart(){
        super.onStart();
        if (ConnectivityChangeReceiver.isConnected() ) {
            adView.setVisibility(View.VISIBLE);
            loadBannerAd(true, false);
        } else { adView.setVisibility(View.GONE);  }
    }
    /**
     * The flags pick the network: (true, false) loads Facebook, (false, true) loads AdMob, and
     * (false, false) hides the container. Each failure callback steps to the next case, and an
     * exception hides the container.
     */
    private void loadBannerAd(boolean isFacebook, boolean isAdmob){
        try
        {
            if(isFacebook)
            {
                adView.addView(AdsConfig.setFbBanner(MyRingtoneActivity.this, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadBannerAd(false, true);   }
                    @Override
                    public void onAdLoaded(Ad ad) {    }
                    @Override
                    public void onAdClicked(Ad ad) {    }
                    @Override
                    public void onLoggingImpression(Ad ad) {    }
                }));
            }
            else if(isAdmob)
            {
                adView.addView(AdsConfig.setAdmobBanner(MyRingtoneActivity.this, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error){
                        loadBannerAd(false, false);
                    }

                }));
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            adView.setVisibility(View.GONE);
        }
    }
}
