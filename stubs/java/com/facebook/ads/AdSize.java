// Stand-in for the Audience Network (Facebook) ad SDK's AdSize: ad services are not rebuilt here.
package com.facebook.ads;

/**
 * Offers only BANNER_HEIGHT_50; the SDK also has BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
