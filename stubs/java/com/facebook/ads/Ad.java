// Stand-in for the Audience Network (Facebook) ad SDK's Ad type: ad services are not rebuilt here.
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
