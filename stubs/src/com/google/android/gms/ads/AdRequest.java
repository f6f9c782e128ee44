/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad was filled. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
