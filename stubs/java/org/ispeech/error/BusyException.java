// Stand-in for the iSpeech TTS SDK's BusyException (the cloud service can't be had here).
package org.ispeech.error;

public class BusyException extends Exception {
}
