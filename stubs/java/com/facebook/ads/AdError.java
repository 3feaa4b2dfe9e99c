// Stand-in for the Audience Network (Facebook) ad SDK's AdError: ad services are not rebuilt here.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE, "No fill");

    /**
     * Both arguments are dropped, unlike the SDK's AdError, whose getErrorCode and getErrorMessage
     * return them.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
