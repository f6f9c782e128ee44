/* Stand-in for Facebook Audience Network (com.facebook.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
