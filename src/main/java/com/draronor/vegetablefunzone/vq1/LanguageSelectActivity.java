/*
 * Shows a scrolling list of voice and language choices and a banner ad in a container view.
 * onCreate builds a fixed list of LanguageData entries, each with a display label, a key string
 * and a flag drawable, and hands it to LanguageRecyclerAdapter. Each onStart shows the ad
 * container and asks for a Facebook banner when ConnectivityChangeReceiver reports a connection,
 * and hides it otherwise. A failed Facebook banner falls back to AdMob, and a failed AdMob banner
 * hides the container. onStop empties the container so the banner added by the next onStart does
 * not sit beside the old one.
 */
package com.draronor.vegetablefunzone.vq1;

import android.os.Bundle;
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
import com.draronor.vegetablefunzone.vq1.adapter.LanguageData;
import com.draronor.vegetablefunzone.vq1.adapter.LanguageRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectActivity extends AppCompatActivity {
    /**
     * Vertical list that displays the entries built by initializeData.
     */
    RecyclerView languageRecyclerView;
    /**
     * Filled once in onCreate, and the adapter is given this same list.
     */
    private List<LanguageData> languages;
    /**
     * Container the banner views are added to and removed from; onStart and loadBannerAd toggle
     * its visibility.
     */
    private RelativeLayout adView;
    /**
     * Set to this in onCreate and passed to AdsConfig as the activity for each banner; onStart
     * runs after onCreate, so it is set before any ad load.
     */
    private LanguageSelectActivity localActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        localActivity = this;
        adView = findViewById(R.id.adView);
        languageRecyclerView = findViewById(R.id.languageRecyclerView);

        // The list's own size does not depend on the adapter's contents, so item changes need no
        // full relayout of the view.
        languageRecyclerView.setHasFixedSize(true);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Must run before the adapter is created, because the adapter is built from languages; if
        // it ran later, the adapter would get null.
        initializeData();

        languageRecyclerView.setAdapter(new LanguageRecyclerAdapter(languages));
    }

    /**
     * Rebuilds the list from scratch with 38 entries. List order is the on-screen order, and
     * voices that share a flag drawable sit next to each other.
     */
    private void initializeData(){
        languages = new ArrayList<>();
        languages.add(new LanguageData("US English Female ", "usenglishfemale", R.drawable.us));
        languages.add(new LanguageData("US English Male", "usenglishmale", R.drawable.us));
        languages.add(new LanguageData("UK English Female", "ukenglishfemale", R.drawable.uk));
        languages.add(new LanguageData("UK English Male", "ukenglishmale", R.drawable.uk));
        languages.add(new LanguageData("Australian English Female", "auenglishfemale", R.drawable.australian_english));
        languages.add(new LanguageData("US Spanish Female", "usspanishfemale", R.drawable.us_spanish));
        languages.add(new LanguageData("US Spanish Male", "usspanishmale", R.drawable.us_spanish));
        languages.add(new LanguageData("Chinese Female", "chchinesefemale", R.drawable.chinese));
        languages.add(new LanguageData("Hong Kong Cantonese Female", "hkchinesefemale", R.drawable.hongkong));
        languages.add(new LanguageData("Japanese Female", "jpjapanesefemale", R.drawable.japanese));
        languages.add(new LanguageData("Korean Female", "krkoreanfemale", R.drawable.korean));
        languages.add(new LanguageData("Canadian English Female", "caenglishfemale", R.drawable.canadian_english));
        languages.add(new LanguageData("Hungarian Female", "huhungarianfemale", R.drawable.hungarian));
        languages.add(new LanguageData("Brazilian Portuguese Female", "brportuguesefemale", R.drawable.brazilian_portugese));
        languages.add(new LanguageData("European Portuguese Female", "eurportuguesefemale", R.drawable.european_portuguese));
        languages.add(new LanguageData("European Portuguese Male", "eurportuguesemale", R.drawable.european_portuguese));
        languages.add(new LanguageData("European Spanish Female", "eurspanishfemale", R.drawable.european_spanish));
        languages.add(new LanguageData("European Spanish Male", "eurspanishmale", R.drawable.european_spanish));
        languages.add(new LanguageData("European Catalan Female", "eurcatalanfemale", R.drawable.european_catalan));
        languages.add(new LanguageData("European Czech Female", "eurczechfemale", R.drawable.european_czech));
        languages.add(new LanguageData("European Danish Female", "eurdanishfemale", R.drawable.european_danish));
        languages.add(new LanguageData("European Finnish Female", "eurfinnishfemale", R.drawable.european_finnish));
        languages.add(new LanguageData("European French Female", "eurfrenchfemale", R.drawable.european_french));
        languages.add(new LanguageData("European French Male", "eurfrenchmale", R.drawable.european_french));
        languages.add(new LanguageData("European Norwegian Female", "eurnorwegianfemale", R.drawable.european_norwegian));
        languages.add(new LanguageData("European Dutch Female", "eurdutchfemale", R.drawable.european_dutch));
        languages.add(new LanguageData("European Polish Female", "eurpolishfemale", R.drawable.european_polish));
        languages.add(new LanguageData("European Italian Female", "euritalianfemale", R.drawable.european_italian));
        languages.add(new LanguageData("European Italian Male", "euritalianmale", R.drawable.european_italian));
        languages.add(new LanguageData("European Turkish Female", "eurturkishfemale", R.drawable.european_turkish));
        languages.add(new LanguageData("European Turkish Male", "eurturkishmale", R.drawable.european_turkish));
        languages.add(new LanguageData("European German Female", "eurgermanfemale", R.drawable.european_german));
        languages.add(new LanguageData("European German Male", "eurgermanmale", R.drawable.european_german));
        languages.add(new LanguageData("Russian Female", "rurussianfemale", R.drawable.russian));
        languages.add(new LanguageData("Russian Male", "rurussianmale", R.drawable.russian));
        languages.add(new LanguageData("Swedish Female", "swswedishfemale", R.drawable.swedish));
        languages.add(new LanguageData("Canadian French Female", "cafrenchfemale", R.drawable.canadian_french));
        languages.add(new LanguageData("Canadian French Male", "cafrenchmale", R.drawable.canadian_french));
    }

    /**
     * Runs on every return to the foreground, so a new banner is requested each time. Any
     * exception, such as one from the connectivity check, is swallowed and leaves the container as
     * it was.
     */
    public void onStart(){
        super.onStart();
        try {
            if (ConnectivityChangeReceiver.isConnected() ) {
                adView.setVisibility(View.VISIBLE);
                loadBannerAd(true, false);
            } else { adView.setVisibility(View.GONE);  }
        }catch (Exception ex){}
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Drops the current banner views so they do not pile up across stop and start cycles;
        // errors are ignored.
        try { adView.removeAllViews(); } catch (Exception ex){}
    }
    /**
     * The two flags pick the ad network: (true, false) loads Facebook, (false, true) loads AdMob,
     * and (false, false) only hides the container. The chain runs Facebook, then AdMob from
     * Facebook's onError, then hidden from AdMob's failure. An exception from AdsConfig or addView
     * hides the container at once.
     */
    private void loadBannerAd(boolean isFacebook, boolean isAdmob){
        try
        {
            if(isFacebook)
            {
                adView.addView(AdsConfig.setFbBanner(localActivity, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Retries with AdMob; the AdMob view is added to the container next to the
                        // Facebook view already in it.
                        loadBannerAd(false, true);
                    }
                    @Override
                    public void onAdLoaded(Ad ad) { }
                    @Override
                    public void onAdClicked(Ad ad) { }
                    @Override
                    public void onLoggingImpression(Ad ad) { }
                }));
            }
            else if(isAdmob)
            {
                adView.addView(AdsConfig.setAdmobBanner(localActivity, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error){
                        // Last fallback: with both flags false, the call only hides the container.
                        loadBannerAd(false, false);
                    }
                }));
            }
            else
            {
                adView.setVisibility(View.GONE);
            }
        }
        catch (Exception e){ adView.setVisibility(View.GONE); }
    }



}
