/*
 * Runs the app under Robolectric against a MockWebServer that plays the promo backend. The server
 * is started once per test class, and its URL reaches the app through the
 * ApiClient.SERVER_URL_SETTING system property. The dispatcher answers paths under /ads/home with
 * homeResponse and everything else with a version answer built from versionCode; both fields are
 * static so that the server thread sees what a test sets. Before each test, resetApp restores
 * permissions, those answers and the app's static ad and update flags. The helpers advance the
 * paused main looper and follow the activities that the app starts.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiClient;
import com.draronor.vegetablefunzone.vq1.Ads.rest.model.VersionData;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app as a device runs it, with a local promo server whose answers each test sets.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String HOME_ADS = "{\"advDetailCircleAds\":[{\"appName\":\"A\",\"appIcon\":\"a.png\",\"appLink\":\"com.example.a\"},"
            + "{\"appName\":\"B\",\"appIcon\":\"b.png\",\"appLink\":\"com.example.b\"}],"
            + "\"fullAdsSubList\":[{\"appName\":\"F1\",\"appIcon\":\"f1.png\",\"appLink\":\"com.example.f1\"},"
            + "{\"appName\":\"F2\",\"appIcon\":\"f2.png\",\"appLink\":\"com.example.f2\"}]}";
    /**
     * Held in a static final field because java.util.logging keeps loggers only weakly, so the
     * level set on a logger that nothing references can be lost when it is collected.
     */
    static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    static MockWebServer server;
    static MockResponse homeResponse;
    static int versionCode;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        SERVER_LOG.setLevel(Level.WARNING);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith also matches deeper paths and query strings under /ads/home; any
                // other request gets a body such as {"versionCode":7} when versionCode is 7.
                return request.getPath().startsWith("/ads/home") ? homeResponse
                        : new MockResponse().setBody("{\"versionCode\":" + versionCode + "}");
            }
        });
        server.start();
        System.setProperty(ApiClient.SERVER_URL_SETTING, server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the promo icon zooms forever
        // Granted by default; StartTest denies it again so that MainActivity has to request it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        homeResponse = new MockResponse().setBody(HOME_ADS);
        versionCode = BuildConfig.VERSION_CODE;
        // These static fields keep their values from one test to the next, so each is put back to
        // a first-launch value: first run pending, no ad turns, no update known and no cached
        // promo data.
        AdsConfig.isfirsttime = true;
        AdsConfig.adTurnCount = 0;
        AdsConfig.blinkAdsIndex = 0;
        AdsConfig.fullAdStyleCount = 1;
        AdsConfig.isUpdateAvailable = false;
        UpdateUtils.homeAdsData = null;
        UpdateUtils.fullAdData = null;
        VersionData.isShownUpdateDialog = false;
    }

    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main thread until the condition holds (background work and frames go on meanwhile). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, so about 6 s of wall time and 6 s of looper time. On timeout it
        // returns quietly, and the caller's next assertion fails instead. The real sleep lets
        // background threads such as network calls finish, and idleFor runs the main-thread tasks
        // due in the next 20 ms.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home-ads fetch is awaited only when online; offline the data may never arrive, and
        // the wait would use up its whole limit.
        if (ConnectivityChangeReceiver.isConnected()) waitFor(() -> UpdateUtils.homeAdsData != null);
        settle();
        return main;
    }

    /** Launches the activity that the given one started last, as the system would. */
    static <T extends Activity> T follow(Activity from) {
        settle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to
        // follow consumes exactly one start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T next = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a menu button of MainActivity and opens the screen it leads to. */
    <T extends Activity> T open(MainActivity main, int button) {
        AdsConfig.adTurnCount = 0; // the interstitial step: no fill, so the screen opens straight after
        main.findViewById(button).performClick();
        return follow(main);
    }

    static View row(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // rows on screen can be fetched here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    File tonesDir() {
        return new File(app.getFilesDir(), app.getString(R.string.app_name));
    }
}
