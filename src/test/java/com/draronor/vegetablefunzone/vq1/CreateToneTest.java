/*
 * Drives the create-tone, voice-choice and saved-tones screens from MainActivity's menu, the way a
 * user would. Text is turned into an MP3 by the SpeechSynthesis on the test classpath, and saving
 * goes through the file-name dialog. Playback and sharing are checked through Robolectric's
 * MediaPlayer shadow and through the intents that the list starts.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draronor.vegetablefunzone.vq1.utils.PreferenceHelper;

import org.ispeech.SpeechSynthesis;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CreateToneTest extends AppTestBase {

    private static void save(CreateToneActivity create, String name) {
        create.findViewById(R.id.saveBTN).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void typedTextIsSavedAsAnMp3ThatMyRingtonesLists() throws Exception {
        MainActivity main = startMain();
        CreateToneActivity create = open(main, R.id.createtoneBTN);
        create.findViewById(R.id.saveBTN).performClick();
        // The empty-text check happens on the save click itself, before any file name is asked
        // for.
        assertEquals("Oops... Text Is Empty", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.ringtext)).setText("Hello Anna");
        // The spaces around the name are trimmed, so the file checked below is anna.mp3.
        save(create, " anna ");
        waitFor(() -> "Downloaded Successfully !".equals(ShadowToast.getTextOfLatestToast()));
        File tone = new File(tonesDir(), "anna.mp3");
        byte[] audio = Files.readAllBytes(tone.toPath());
        assertTrue(audio.length > 1000);
        assertEquals(0xFF, audio[0] & 0xFF); // an MPEG audio frame header
        // Together with the 0xFF byte above, the top three bits of this byte complete the 11-bit
        // frame sync; for example, 0xF3 & 0xE0 gives 0xE0.
        assertEquals(0xE0, audio[1] & 0xE0);

        // A second save under an existing name is refused with a toast, and so is a blank name.
        save(create, "anna");
        assertEquals("Oops...File is exist with same name!", ShadowToast.getTextOfLatestToast());
        save(create, "  ");
        assertEquals("Oops...Enter file name.", ShadowToast.getTextOfLatestToast());
        settle();
        // The refused saves left the first file untouched and added no other file beside it.
        assertEquals(audio.length, tone.length());
        assertEquals(1, tonesDir().list().length);

        MyRingtoneActivity tones = open(main, R.id.mytoneBTN);
        assertEquals("anna.mp3", ((TextView) row(tones, R.id.myRingtoneRecyclerView, 0).findViewById(R.id.ringtone_name)).getText());

        goOffline();
        create.findViewById(R.id.saveBTN).performClick();
        // Offline, the save click toasts the no_internet_message string with one leading space.
        assertEquals(" " + app.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedVoiceIsCheckedSavedAndSpokenWith() throws Exception {
        MainActivity main = startMain();
        LanguageSelectActivity languages = open(main, R.id.langselectBTN);
        assertEquals(View.VISIBLE, row(languages, R.id.languageRecyclerView, 0).findViewById(R.id.selected_image).getVisibility());
        row(languages, R.id.languageRecyclerView, 3).performClick();
        settle();
        assertEquals(View.INVISIBLE, row(languages, R.id.languageRecyclerView, 0).findViewById(R.id.selected_image).getVisibility());
        assertEquals(View.VISIBLE, row(languages, R.id.languageRecyclerView, 3).findViewById(R.id.selected_image).getVisibility());
        assertEquals("3", PreferenceHelper.getValue(app, "selected-key", null));
        assertEquals("ukenglishmale", PreferenceHelper.getValue(app, "selected-language", null));

        open(main, R.id.createtoneBTN);
        // Opening the create screen puts the stored voice on the shared SpeechSynthesis instance.
        assertEquals("ukenglishmale", SpeechSynthesis.getInstance(app).getVoiceType());
    }

    @Test
    public void myRingtonesPlaysAndSharesASavedTone() throws Exception {
        File tone = new File(tonesDir(), "hello.mp3");
        tone.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/data/music/Greetings/hello.mp3"), tone.toPath());
        // ShadowMediaPlayer needs media info for every data source it opens; this one is 2000 ms
        // long and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(tone)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded in order, so players.get(1) is the one
        // made by the second play click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        MyRingtoneActivity tones = open(startMain(), R.id.mytoneBTN);
        View row = row(tones, R.id.myRingtoneRecyclerView, 0);
        assertEquals("hello.mp3", ((TextView) row.findViewById(R.id.ringtone_name)).getText());
        row.findViewById(R.id.play_button).performClick();
        assertTrue(players.get(0).isPlaying());
        row.findViewById(R.id.play_button).performClick();
        // A second play click releases the first player (END) and starts a fresh one rather than
        // pausing the first.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertTrue(players.get(1).isPlaying());

        row.findViewById(R.id.share_ring_button).performClick();
        Intent share = shadowOf(tones).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI of the app's file provider, under its tones path.
        assertEquals("content://com.draronor.vegetablefunzone.vq1.fileprovider/tones/hello.mp3",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to N for one click only and restored straight away, so this branch is
        // also shown to yield a content URI, and later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        row.findViewById(R.id.share_ring_button).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        assertEquals("content", ((Uri) shadowOf(tones).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        goOffline();
        row.findViewById(R.id.share_ring_button).performClick();
        assertEquals("Oops...Network Unavailable..!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tones).getNextStartedActivity());

        tone.delete(); // gone since the list was shown: the player cannot open it
        // Makes the shadow throw this IOException when the app sets the deleted file as a data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(tone)), new IOException("no such file"));
        row.findViewById(R.id.play_button).performClick();
        // Even when the new player cannot open the file, the player that was playing before is
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
    }
}
