/*
 * Sends the app name once, in a background HTTP POST, to a stats endpoint, and records in
 * SharedPreferences that it was sent. myGCM reads a flag stored under preferenceTitle, which is
 * used as both file name and key; a stored 0, or no value, means not yet sent. When the device is
 * online and the flag is 0, it starts SendPostReqAsyncTask and stores 1. Because of that, the post
 * is not tried again even if the request fails.
 */
package com.draronor.vegetablefunzone.vq1;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyCustomGCM {
    /**
     * Shared static copy of the last flag read by myGCM.
     */
    static int counter = 0;

    public static void myGCM(Activity context, String preferenceTitle, String appName) {
        counter = loadPreferences(preferenceTitle, context);
        // Normalizes the stored value: any nonzero value, say 5, is rewritten as 1, and 0 stays 0.
        if (counter == 0) savePreferences(preferenceTitle, 0, context);
        else savePreferences(preferenceTitle, 1, context);
        // Being offline on first run leaves the flag at 0, so a later call tries again.
        if (isNetworkAvailable(context) && counter == 0) {
            insertToDatabase(appName);
            savePreferences(preferenceTitle, 1, context);
        }
    }

    private static boolean isNetworkAvailable(Activity context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * AsyncTask.execute must be called on the main thread, while doInBackground runs on a worker
     * thread.
     */
    public static void insertToDatabase(String appName) {
        new SendPostReqAsyncTask(appName).execute(appName);

    }

    static class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
        final String name;

        SendPostReqAsyncTask(String name) {
            this.name = name;
        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("appname", name));
            // Protocol and I/O errors are dropped, so the log line and the "success" result follow
            // whether or not the POST went through.
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("http://appstats.example/GCM/customegcmusers2.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The response body is not read.
                httpclient.execute(httppost).getEntity();
            } catch (ClientProtocolException ignored) {
            } catch (IOException ignored) {
            }
            Log.e("GCM Successfully", "GCM Successfully!");

            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    private static void savePreferences(String key, int value, Activity context) {
        // Each flag lives in its own preferences file named after the key; commit writes
        // synchronously before returning.
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static int loadPreferences(String key, Activity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0); // 0 is the default value.
    }
}
