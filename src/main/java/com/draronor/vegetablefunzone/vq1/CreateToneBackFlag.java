/*
 * A plain static field, so it resets to false whenever the process restarts.
 */
package com.draronor.vegetablefunzone.vq1;

/**
 * Shared flag: raised when CreateToneActivity is left with Back, cleared when MyRingtoneActivity
 * opens.
 */
public class CreateToneBackFlag {
    public static boolean flag = false;
}
