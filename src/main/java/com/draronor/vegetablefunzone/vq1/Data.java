package com.draronor.vegetablefunzone.vq1;

/**
 * Pairs an image resource id with optional text. The one-argument constructor leaves txt null.
 */
public class Data {
    public int imageId;
    public String txt;

    Data(int cImage, String ct) {
        imageId = cImage;
        txt = ct;
    }
    Data(int cImage) {
        imageId = cImage;
    }

    public String getTxt() {
        return txt;
    }
}
