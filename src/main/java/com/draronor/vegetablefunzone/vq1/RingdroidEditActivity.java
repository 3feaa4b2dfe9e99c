/*
 * Reads the whole file into memory, then walks its 4-byte MPEG headers and keeps only each frame's
 * offset and length. The shown length and the saved range are both counted in frames, so a cut
 * always falls on a frame edge and only whole frames are written. If reading fails or no valid
 * frame turns up, the screen says so and closes before any view is filled.
 */
package com.draronor.vegetablefunzone.vq1;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ringtone editor, opened with ACTION_EDIT on an audio file's path. It shows the track's name
 * and length and saves the part between a start and an end (seconds) as a new tone
 * <filesDir>/<app_name>/<name>.mp3. MP3 is cut on frame boundaries.
 */
public class RingdroidEditActivity extends AppCompatActivity {

    private static final int[][] BITRATES = { // kbit/s by bitrate index, Layer III
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},  // MPEG 1
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};    // MPEG 2 and 2.5
    /**
     * Indexed by the header's version bits. The reserved value 1 is rejected before the lookup, so
     * its zero row is never read.
     */
    private static final int[][] SAMPLE_RATES = {
            {11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}}; // by version bits

    private byte[] audio;
    private final List<int[]> frames = new ArrayList<>(); // offset and length of each frame
    /**
     * Samples per frame divided by the sample rate, taken from the last frame read: 1152 / 44100 ≈
     * 0.0261 s.
     */
    private double frameSeconds;
    private EditText startText, endText, nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_edit);
        startText = findViewById(R.id.editStart);
        endText = findViewById(R.id.editEnd);
        nameText = findViewById(R.id.editName);

        File track = new File(getIntent().getData().getPath());
        try {
            // If this throws, audio stays null and frames stays empty, so the check below closes
            // the screen.
            audio = Files.readAllBytes(track.toPath());
            readFrames();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (frames.isEmpty()) {
            Toast.makeText(this, "Oops...Not an MP3 file!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.editTrackName)).setText(track.getName());
        ((TextView) findViewById(R.id.editTrackLength)).setText(
                String.format(Locale.US, "%.2f s", getDuration()));
        findViewById(R.id.editSave).setOnClickListener(v -> save());
    }

    /** Length in seconds: every frame of a Layer III stream holds the same number of samples. */
    double getDuration() {
        return frames.size() * frameSeconds;
    }

    /** Finds the MP3 frames after any ID3v2 tag, each from its header's length. */
    private void readFrames() {
        int pos = 0;
        // The ID3v2 size is four 7-bit bytes and leaves out the 10-byte header. Size bytes 0 0 2 1
        // give 2·128 + 1 = 257, so the scan starts at 267.
        if (audio.length > 10 && audio[0] == 'I' && audio[1] == 'D' && audio[2] == '3') {
            pos = 10 + ((audio[6] & 0x7f) << 21 | (audio[7] & 0x7f) << 14 | (audio[8] & 0x7f) << 7 | (audio[9] & 0x7f));
        }
        while (pos + 4 <= audio.length) {
            int header = (audio[pos] & 0xff) << 24 | (audio[pos + 1] & 0xff) << 16
                    | (audio[pos + 2] & 0xff) << 8 | (audio[pos + 3] & 0xff);
            // Version bits 3 mean MPEG 1, 2 mean MPEG 2 and 0 mean MPEG 2.5; layer bits 1 mean
            // Layer III.
            int version = header >> 19 & 3, layer = header >> 17 & 3;
            int bitrateIndex = header >> 12 & 15, rateIndex = header >> 10 & 3, padding = header >> 9 & 1;
            // Accepts only a header with all 11 sync bits set, a defined version, Layer III, a
            // listed bitrate and a defined sample rate.
            if ((header >>> 21) != 0x7ff || version == 1 || layer != 1 || bitrateIndex == 0
                    || bitrateIndex == 15 || rateIndex == 3) {
                if (!frames.isEmpty()) break; // the stream ends here (e.g. at an ID3v1 tag)
                // Before the first frame, unknown bytes are stepped over one at a time.
                pos++;
                continue;
            }
            int sampleRate = SAMPLE_RATES[version][rateIndex];
            int samples = version == 3 ? 1152 : 576;
            // For MPEG 1 at 128 kbit/s and 44100 Hz: 1152 / 8 = 144, and 144 · 128 · 1000 / 44100
            // = 417 after integer division, or 418 with padding.
            int length = samples / 8 * BITRATES[version == 3 ? 0 : 1][bitrateIndex] * 1000 / sampleRate + padding;
            // A frame cut short by the end of the file is dropped and ends the scan.
            if (pos + length > audio.length) break;
            frames.add(new int[]{pos, length});
            frameSeconds = (double) samples / sampleRate;
            pos += length;
        }
    }

    private void save() {
        double start, end;
        try {
            start = Double.parseDouble(startText.getText().toString());
            end = Double.parseDouble(endText.getText().toString());
        } catch (NumberFormatException e) {
            // Setting both to -1 makes the start < 0 test below reject any entry that doesn't
            // parse.
            start = end = -1;
        }
        String name = nameText.getText().toString().trim();
        File file = new File(new File(getFilesDir(), getString(R.string.app_name)), name + ".mp3");
        // the part's frames: a range shorter than half a frame holds none
        int first = (int) Math.round(start / frameSeconds), last = (int) Math.round(end / frameSeconds);
        // Frame indices come from rounding. At 0.0261 s per frame, 1.0 to 2.0 s gives first 38 and
        // last 77, so frames 38 through 76 are copied. last <= first rejects an empty or reversed
        // part. An end equal to the duration rounds to frames.size(), which is the exclusive
        // bound, so the copy stays in range.
        if (start < 0 || last <= first || end > getDuration()) {
            Toast.makeText(this, "Oops...Choose a part inside the track.", Toast.LENGTH_SHORT).show();
        } else if (name.isEmpty()) {
            Toast.makeText(this, "Oops...Enter file name.", Toast.LENGTH_SHORT).show();
        } else if (file.exists()) {
            Toast.makeText(this, "Oops...File is exist with same name!", Toast.LENGTH_SHORT).show();
        } else {
            // Copies the chosen frames back to back; any ID3 tag or bytes skipped before the first
            // frame are left out.
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            for (int i = first; i < last; i++) {
                part.write(audio, frames.get(i)[0], frames.get(i)[1]);
            }
            // The <app_name> folder may not exist yet, and FileOutputStream would fail without it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                part.writeTo(out);
                Toast.makeText(this, "Saved Successfully !", Toast.LENGTH_SHORT).show();
                // The editor closes only after a successful write; on failure it stays open and
                // shows the error.
                finish();
            } catch (IOException e) {
                Toast.makeText(this, "Oops..." + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
