// Stand-in for the iSpeech TTS SDK's playback callbacks (the cloud service can't be had here).
package org.ispeech;

public abstract class SpeechSynthesisEvent {
    public void onPlaySuccessful() {
    }

    public void onPlayStopped() {
    }

    public void onPlayFailed(Exception e) {
    }

    public void onPlayStart() {
    }

    public void onPlayCanceled() {
    }
}
