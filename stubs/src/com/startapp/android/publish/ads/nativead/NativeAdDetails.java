/* Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here: it
 * never delivers an ad, so every screen takes its no-ad path. */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    float getRating();

    void registerViewForInteraction(View view);
}
