/*
 * Turns typed text into speech audio and saves it as an MP3 file in the app's private files
 * folder. onCreate gets the SpeechSynthesis instance and applies the voice stored under
 * "selected-language". Tapping the save button checks connectivity and that the text is not empty,
 * then shows a file-name dialog whose SAVE button is handled by CustomClickListener. That listener
 * stores the chosen name in saveFileName, which DownloadRingTask reads when it names the file; the
 * task reports through a progress dialog and toasts. onStart and onStop add and clear a banner
 * that tries the Facebook network, then AdMob, then hides its container.
 */
package com.draronor.vegetablefunzone.vq1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.draronor.vegetablefunzone.vq1.Ads.adsconfig.AdsConfig;
import com.draronor.vegetablefunzone.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.vegetablefunzone.vq1.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.BusyException;
import org.ispeech.error.NoNetworkException;

public class CreateToneActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "My Name Ringtone";
    /**
     * Created in DownloadRingTask.onPreExecute and titled and dismissed in onPostExecute, so the
     * two steps share this field rather than a local.
     */
    ProgressDialog pDialog = null;
    /**
     * Set by CustomClickListener before it starts DownloadRingTask, which reads it to build the
     * output file name; it stays null until a name is saved.
     */
    String saveFileName = null;
    ImageView saveBTN;
    EditText ttsText;
    /**
     * Stays null when SpeechSynthesis.getInstance throws in prepareTTSEngine.
     */
    SpeechSynthesis synthesis;
    private CreateToneActivity localActivity;
    private RelativeLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tone);
        localActivity = this;

        adView = findViewById(R.id.adView);
        saveBTN = findViewById(R.id.saveBTN);
        ttsText = findViewById(R.id.ringtext);

        setClickListeners();
        prepareTTSEngine();

        // If getInstance threw, synthesis is still null and the screen cannot speak, so it closes
        // after the error toast.
        if (synthesis == null) {
            finish();
            return;
        }
        synthesis.setStreamType(AudioManager.STREAM_MUSIC);
        // The voice comes from the stored "selected-language" preference, with "usenglishfemale"
        // used when nothing is stored.
        synthesis.setVoiceType(PreferenceHelper.getValue(getApplicationContext(),
                "selected-language", "usenglishfemale"));
    }

    private void setClickListeners() {
        saveBTN.setOnClickListener(this);
    }

    private void prepareTTSEngine() {
        try {
            // Any exception from getInstance or from registering the listener is caught here and
            // shown as an "Invalid API key" toast.
            synthesis = SpeechSynthesis.getInstance(this);
            synthesis.setSpeechSynthesisEvent(new SpeechEventListener());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "ERROR: Invalid API key", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.saveBTN:

                // Offline, only a toast is shown: no folder is created and no dialog appears.
                if (ConnectivityChangeReceiver.isConnected()) {


                    if (ttsText.getText().toString().isEmpty()) {
                        Toast.makeText(localActivity, "Oops... Text Is Empty",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // Makes sure a folder named after the app exists at the root of external
                        // storage before the name dialog is shown.
                        File direct = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/"
                                + getString(R.string.app_name));

                        if (!direct.exists()) {
                            direct.mkdirs();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Save File");
                        builder.setMessage("Enter file name.");

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view = inflater.inflate(R.layout.file_name_dialog_layout, null);

                        builder.setView(view);
                        builder.setCancelable(false);
                        // The null listener is replaced after show() by CustomClickListener, so
                        // that listener decides when the dialog closes.
                        builder.setPositiveButton("SAVE", null);
                        builder.setNegativeButton("CANCEL", null);

                        AlertDialog alertDialog = builder.create();

                        alertDialog.show();

                        // getButton is called after show() because the dialog's buttons exist only
                        // once it has been shown.
                        Button saveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        saveButton.setOnClickListener(new CustomClickListener(alertDialog, view));
                    }

                } else {
                    Toast.makeText(localActivity,
                            " " + getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Stops any speech playback when the screen leaves the foreground.
        synthesis.stop();
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (ConnectivityChangeReceiver.isConnected()) {
                // A banner is only tried while connected; offline the container is hidden and
                // nothing loads.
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
            // Clearing the container here means the next onStart adds a single banner rather than
            // stacking a second one.
            adView.removeAllViews();
        } catch (Exception ignored) {
        }

    }

    /**
     * Works as a fallback chain: (true, false) adds a Facebook banner; its onError calls (false,
     * true), which adds an AdMob banner; that banner's load failure calls (false, false), which
     * hides the container. Any exception thrown while a banner is being set up also hides the
     * container.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the static CreateToneBackFlag.flag before the activity finishes.
        CreateToneBackFlag.flag = true;
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadRingTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CreateToneActivity.this);
            pDialog.setTitle("Downloading..");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {


            try {

                // Busy and no-network exceptions are only logged and leave audio null, so they
                // take the failure branch like a null return from downloadByteArray.
                byte[] audio = null;
                try {
                    // Fetches the synthesized audio for the current text as bytes, blocking on
                    // this background thread.
                    audio = synthesis.downloadByteArray(String.valueOf(ttsText.getText()));
                } catch (BusyException e) {
                    e.printStackTrace();
                } catch (NoNetworkException e) {
                    e.printStackTrace();
                }
                if (audio != null) {
                    Log.d("DEBUG", "SUCESSSSSSSS!!!!!");
                    File path = getFilesDir();
                    // The target folder is <filesDir>/<app_name>. If mkdir fails and the folder
                    // still does not exist, mkdirs is tried next.
                    File directory = new File(path, getString(R.string.app_name));
                    directory.mkdir();

                    if (directory.exists()) {
                        Log.d("DEBUG", "Folder Already Created !");
                    } else {
                        Log.d("DEBUG", "Creating Folder !");
                        directory.mkdirs();
                    }
                    // For a saved name of "hello", the audio goes to
                    // <filesDir>/<app_name>/hello.mp3. Try-with-resources closes the stream, and
                    // an IOException from it falls through to code "5".
                    try (FileOutputStream out = new FileOutputStream(new File(directory,
                            saveFileName + ".mp3"))) {
                        out.write(audio);
                    }
                    Log.d("DEBUG", "File Saved !");
                    return "1";
                } else {
                    Log.d("DEBUG", "FAILURE :( ");

                    if (ttsText.getText().toString().isEmpty()) {
                        return "2";
                    } else {
                        return "4";
                    }

                }
            } catch (IOException e) {
                return "5";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            // Any result string other than "1" to "5" leaves value at -1, which matches no case in
            // the second switch.
            int value = -1;

            switch (result) {
                case "1":

                    Log.d("DEBUG", "result  49!");
                    value = 0;
                    break;

                case "2":

                    Log.d("DEBUG", "result  50!");
                    value = 1;

                    break;
                case "3":

                    Log.d("DEBUG", "result  51!");
                    value = 2;

                    break;
                case "4":
                    Log.d("DEBUG", "result  52!");
                    value = 3;
                    break;
                case "5":
                    Log.d("DEBUG", "result  53!");
                    value = 4;
                    break;


            }
            // Only case 0 shows a toast. Every other case sets an "Oops...!" title and dismisses
            // the progress dialog.
            switch (value) {


                case 0:


                    Toast.makeText(localActivity, "Downloaded Successfully !", Toast.LENGTH_SHORT).show();
                    pDialog.setTitle("Success!");
                    pDialog.dismiss();
                    break;


                case 1:


                    pDialog.setTitle("Oops...!");
                    pDialog.dismiss();
                    break;


                case 2:


                    pDialog.setTitle("Oops...!");
                    pDialog.dismiss();
                    break;


                case 3:


                    pDialog.setTitle("Oops...!");
                    pDialog.dismiss();
                    break;


                case 4:
                    pDialog.setTitle("Oops...!");
                    pDialog.dismiss();
                    break;
            }


        }
    }

    /**
     * Most callbacks only log. onPlayFailed also shows the exception text after its first colon:
     * "java.io.IOException: timeout" gives "Oops... timeout". With no colon, indexOf returns -1,
     * so the substring starts at 0 and the whole text is shown.
     */
    class SpeechEventListener extends SpeechSynthesisEvent {
        @Override
        public void onPlaySuccessful() {
            Log.i(TAG, "onPlaySuccessful");
        }

        @Override
        public void onPlayStopped() {
            Log.i(TAG, "onPlayStopped");
        }

        @Override
        public void onPlayFailed(Exception e) {
            Log.e(TAG, "onPlayFailed");
            Toast.makeText(localActivity, "Oops..." + e.toString().substring(e.toString().indexOf(":") + 1), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPlayStart() {
            Log.i(TAG, "onPlayStart");
        }

        @Override
        public void onPlayCanceled() {
            Log.i(TAG, "onPlayCanceled");
        }
    }

    /**
     * Keeps the dialog, so it can close it, and the inflated dialog view, so it can read the
     * file_name field.
     */
    class CustomClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final View view;

        public CustomClickListener(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
        }


        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            EditText enterFile = view.findViewById(R.id.file_name);

            saveFileName = enterFile.getText().toString().trim();

            // The folder DownloadRingTask writes to: <filesDir>/<app_name>/<name>.mp3.
            File f = new File(new File(getFilesDir(), getString(R.string.app_name)), saveFileName + ".mp3");

            // Every branch closes the dialog. A blank name only shows a toast, and so does a name
            // whose file already exists, so that name is refused. Only a new, non-blank name
            // starts DownloadRingTask.
            if (enterFile.getText().toString().trim().equals("")) {
                dialog.dismiss();
                Toast.makeText(localActivity,
                        "Oops...Enter file name.", Toast.LENGTH_SHORT).show();
            } else if (f.exists()) {
                dialog.dismiss();
                Toast.makeText(localActivity,
                        "Oops...File is exist with same name!", Toast.LENGTH_SHORT).show();
            } else {
                dialog.dismiss();
                new DownloadRingTask().execute();
            }
        }
    }
}
