/*
 * Runs the whole start path once under Robolectric with native graphics, so the screenshot holds
 * real pixels. The promo server and its URL property are set up once for the class, before any
 * activity exists, so ApiClient reaches it. The test then waits for the promo data and calls
 * settle, then prints the view tree and draws the window.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.draronor.vegetablefunzone.vq1.Ads.rest.ApiClient;
import com.draronor.vegetablefunzone.vq1.Ads.utils.UpdateUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubs.MediaStoreProvider;
import stubs.PromoServer;

/**
 * Starts the app as a device would, doing the host's part: the stand-in promo server, the media
 * store stand-in with the music of stubs/data/music, storage permission granted (the user answers
 * Allow), then MainActivity. Prints the views on screen and writes target/start-screenshot.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static HttpServer promoServer;

    @BeforeClass
    public static void startPromoServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the URL.
        promoServer = PromoServer.start(new File("stubs/data/promo"), 0);
        // The trailing slash keeps the base URL valid for Retrofit. It is set before any activity
        // so that the first request goes to this server.
        System.setProperty(ApiClient.SERVER_URL_SETTING, "http://127.0.0.1:" + promoServer.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopPromoServer() {
        promoServer.stop(0);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the promo icon zooms forever
        // Registers the provider under the media authority, so MediaStore queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        copyMusic(Path.of("stubs/data/music"), Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toPath());
        // Granted before MainActivity is built, so the app finds the permission already held at
        // its first check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestBase.waitFor(() -> UpdateUtils.homeAdsData != null);
        AppTestBase.settle();
        View decor = activity.getWindow().getDecorView();
        // Stops the ad area's running animation, so the printout and screenshot show it at rest.
        decor.findViewById(R.id.llAdView).clearAnimation();
        print(decor, "");

        // Sized from the decor view, which has a real size only after setup() has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screenshot.png");
    }

    private static void copyMusic(Path from, Path to) throws Exception {
        // Files.walk lists each directory before its contents, so createDirectories runs before
        // any copy into it. The root itself relativizes to an empty path and maps to the target
        // folder.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // For example, stubs/data/music/a/b.mp3 becomes <Music>/a/b.mp3.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Prints depth first, indenting two more spaces per level, with the id's entry name, a
     * TextView's text and the view's visibility.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
