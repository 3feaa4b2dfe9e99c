/*
 * One fixed file in internal storage holds the last home-ads JSON. Saving replaces it because
 * FileWriter truncates the file. An I/O failure is only printed, so callers never learn of it.
 */
package com.draronor.vegetablefunzone.vq1.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The cache of the home-ads JSON in the app's storage.
 */
public class FileUtil {

    public static File getHomeAdFile(Context context) {
        return new File(context.getFilesDir(), "home_ads.json");
    }

    public static void saveFileToSdCard(File file, String content) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
