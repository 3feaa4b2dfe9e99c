/*
 * Walks through the ringtone cutter from the menu. Tracks copied into the public Music folder are
 * served through a media provider registered under MediaStore's authority, listed first by folder
 * and then by track, and cut in RingdroidEditActivity into tonesDir. The first test checks the
 * editor's refusals and then parses the saved tone frame by frame to measure its length. The
 * second test feeds the editor a text file named .mp3.
 */
package com.draronor.vegetablefunzone.vq1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.MediaStoreProvider;

public class CutterTest extends AppTestBase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Start and end are typed in seconds, the same unit in which the track length is shown.
     */
    private static void cut(RingdroidEditActivity editor, String start, String end, String name) {
        ((EditText) editor.findViewById(R.id.editStart)).setText(start);
        ((EditText) editor.findViewById(R.id.editEnd)).setText(end);
        ((EditText) editor.findViewById(R.id.editName)).setText(name);
        editor.findViewById(R.id.editSave).performClick();
    }

    @Test
    public void aTrackOfAMusicFolderIsCutIntoANewTone() throws Exception {
        // MediaStore's content URIs use the authority media, so the app's track queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Path music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toPath();
        for (String track : new String[]{"Greetings/hello.mp3", "Voices/morning.mp3"}) {
            Files.createDirectories(music.resolve(track).getParent());
            Files.copy(Paths.get("stubs/data/music", track), music.resolve(track));
        }
        MainActivity main = startMain();
        FolderActivity albums = open(main, R.id.ringtonecutterBTN);
        assertEquals("Greetings", ((TextView) row(albums, R.id.foldersRecyclerView, 0).findViewById(R.id.foldernameLBL)).getText());
        assertEquals("Voices", ((TextView) row(albums, R.id.foldersRecyclerView, 1).findViewById(R.id.foldernameLBL)).getText());
        row(albums, R.id.foldersRecyclerView, 1).findViewById(R.id.folderCard).performClick();
        FoldersAudioActivity tracks = follow(albums);
        assertEquals("morning.mp3", ((TextView) row(tracks, R.id.foldersAudioRecyclerView, 0).findViewById(R.id.audio_name)).getText());
        row(tracks, R.id.foldersAudioRecyclerView, 0).findViewById(R.id.cut_button).performClick();
        // peek leaves the intent in the queue, so the follow call below can still launch it.
        Intent edit = shadowOf(tracks).peekNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(music.resolve("Voices/morning.mp3").toString(), edit.getData().getPath());

        RingdroidEditActivity editor = follow(tracks);
        assertEquals("morning.mp3", text(editor, R.id.editTrackName));
        double length = Double.parseDouble(text(editor, R.id.editTrackLength).replace(" s", ""));
        assertTrue(length > 3);
        // An end past the track's length and an empty range (start equal to end) are both refused,
        // and so is an empty name.
        cut(editor, "1", "99", "alarm");
        assertEquals("Oops...Choose a part inside the track.", ShadowToast.getTextOfLatestToast());
        cut(editor, "2", "2", "alarm");
        assertEquals("Oops...Choose a part inside the track.", ShadowToast.getTextOfLatestToast());
        cut(editor, "1", "2", "");
        assertEquals("Oops...Enter file name.", ShadowToast.getTextOfLatestToast());
        cut(editor, "1", "2", "alarm");
        assertTrue(editor.isFinishing());

        // the new tone is whole frames lasting about one second
        File tone = new File(tonesDir(), "alarm.mp3");
        byte[] audio = Files.readAllBytes(tone.toPath());
        int frames = 0;
        for (int pos = 0; pos < audio.length; frames++) {
            assertEquals(0xFFF3, (audio[pos] & 0xFF) << 8 | (audio[pos + 1] & 0xFF)); // MPEG 2 Layer III
            // A frame's length is 72 × bitrate / sample rate plus the padding bit, which is bit 1
            // of the third header byte. Here 72 × 32000 / 22050 = 104 in integer division, so each
            // frame is 104 or 105 bytes.
            pos += 72 * 32000 / 22050 + (audio[pos + 2] >> 1 & 1); // 32 kbit/s, 22050 Hz
            // The last frame must end within the file, so no partial frame is left over.
            assertTrue(pos <= audio.length);
        }
        // Each frame holds 576 samples, about 26.1 ms at 22050 Hz, so one second is about 38
        // frames (38 × 576 / 22050 ≈ 0.993 s). The tolerance allows about one frame either way.
        assertEquals(1.0, frames * 576 / 22050.0, 0.03);

        // A second editor, opened on the same track by its path, cannot reuse the name, and the
        // saved file keeps its length.
        RingdroidEditActivity again = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(music.resolve("Voices/morning.mp3").toString()))).setup().get();
        cut(again, "0", "1", "alarm");
        assertEquals("Oops...File is exist with same name!", ShadowToast.getTextOfLatestToast());
        assertEquals(audio.length, tone.length());

        MyRingtoneActivity tones = open(main, R.id.mytoneBTN);
        assertEquals("alarm.mp3", ((TextView) row(tones, R.id.myRingtoneRecyclerView, 0).findViewById(R.id.ringtone_name)).getText());
    }

    @Test
    public void aFileThatIsNotMp3IsRefused() throws Exception {
        // Text is saved under an .mp3 name, so only the file's content shows that it is not audio.
        File text = new File(app.getCacheDir(), "notes.mp3");
        Files.write(text.toPath(), "just some words, no audio frames here".getBytes());
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class,
                new Intent(Intent.ACTION_EDIT, Uri.parse(text.getPath()))).setup().get();
        assertEquals("Oops...Not an MP3 file!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertFalse(new File(tonesDir(), "notes.mp3").exists());
    }
}
