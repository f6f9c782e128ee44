/* Stand-in for Facebook Audience Network (com.facebook.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
