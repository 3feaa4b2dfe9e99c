// Stand-in for the iSpeech TTS SDK's SpeechSynthesis, a cloud service that can't be had here.
// downloadByteArray does the real work on this machine: espeak-ng speaks the text in the voice
// last set (each voice key of LanguageSelectActivity mapped to an espeak-ng voice of that language
// and sex) and lame encodes the speech as MP3. It returns null when synthesis fails.
package org.ispeech;

import android.content.Context;

import org.ispeech.error.BusyException;
import org.ispeech.error.NoNetworkException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesis {
    private static final Map<String, String> LANGUAGES = new HashMap<>();

    static {
        String[] pairs = {
                "usenglish", "en-us", "ukenglish", "en-gb", "auenglish", "en-gb", "caenglish", "en-us",
                "usspanish", "es-419", "eurspanish", "es", "chchinese", "cmn", "hkchinese", "yue",
                "jpjapanese", "ja", "krkorean", "ko", "huhungarian", "hu", "brportuguese", "pt-br",
                "eurportuguese", "pt", "eurcatalan", "ca", "eurczech", "cs", "eurdanish", "da",
                "eurfinnish", "fi", "eurfrench", "fr-fr", "cafrench", "fr-fr", "eurnorwegian", "nb",
                "eurdutch", "nl", "eurpolish", "pl", "euritalian", "it", "eurturkish", "tr",
                "eurgerman", "de", "rurussian", "ru", "swswedish", "sv"};
        for (int i = 0; i < pairs.length; i += 2) {
            LANGUAGES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static SpeechSynthesis instance;
    private SpeechSynthesisEvent event;
    private String voiceType = "usenglishfemale";
    private Process running;

    public static synchronized SpeechSynthesis getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechSynthesis();
        }
        return instance;
    }

    public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
        this.event = event;
    }

    public void setStreamType(int streamType) {
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getVoiceType() {
        return voiceType;
    }

    /** The espeak-ng voice for a voice key, e.g. usenglishfemale -> en-us+f3, eurgermanmale -> de+m3. */
    static String espeakVoice(String voiceKey) {
        boolean female = voiceKey.endsWith("female");
        String language = voiceKey.substring(0, voiceKey.length() - (female ? 6 : 4));
        String espeak = LANGUAGES.get(language);
        return (espeak == null ? "en-us" : espeak) + (female ? "+f3" : "+m3");
    }

    public void stop() {
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Needs no network and never throws BusyException or NoNetworkException. With the SDK, a
     * missing network raises NoNetworkException; here, blank text and every failure, including
     * espeak-ng or lame missing from the PATH, give null.
     */
    public byte[] downloadByteArray(String text) throws BusyException, NoNetworkException {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        File wav = null;
        try {
            wav = File.createTempFile("speech", ".wav");
            if (run(new ProcessBuilder("espeak-ng", "-v", espeakVoice(voiceType), "-w", wav.getPath(), text)) == null
                    || wav.length() == 0) {
                return null;
            }
            byte[] mp3 = run(new ProcessBuilder("lame", "--quiet", wav.getPath(), "-"));
            return mp3 == null || mp3.length == 0 ? null : mp3;
        } catch (IOException | InterruptedException e) {
            return null;
        } finally {
            if (wav != null) wav.delete();
        }
    }

    /** Runs a command and returns its standard output, or null when it exits with an error. */
    private byte[] run(ProcessBuilder builder) throws IOException, InterruptedException {
        Process process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        running = process;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        int exit = process.waitFor();
        running = null;
        return exit == 0 ? out.toByteArray() : null;
    }
}
