// Stand-in for the iSpeech TTS SDK's NoNetworkException (the cloud service can't be had here).
package org.ispeech.error;

public class NoNetworkException extends Exception {
}
