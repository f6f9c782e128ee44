/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
