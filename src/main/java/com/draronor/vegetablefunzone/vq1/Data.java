/*
 * Pairs an image resource id with an optional text label; the one-argument constructor leaves txt
 * null.
 */
package com.draronor.vegetablefunzone.vq1;

public class Data {
    public int imageId;
    public String txt;

    Data(int imageId, String txt) {
        this.imageId = imageId;
        this.txt = txt;
    }
    Data(int imageId) {
        this.imageId = imageId;
    }

    public String getTxt() {
        return txt;
    }
}
