/* Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here: it
 * never delivers an ad, so every screen takes its no-ad path. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
