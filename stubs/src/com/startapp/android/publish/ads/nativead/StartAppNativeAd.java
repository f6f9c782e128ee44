/* Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here: it
 * never delivers an ad, so every screen takes its no-ad path. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /** No ad is ever filled: the listener hears onFailedToReceiveAd at once. */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        if (listener != null) {
            listener.onFailedToReceiveAd(this);
        }
        return false;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
