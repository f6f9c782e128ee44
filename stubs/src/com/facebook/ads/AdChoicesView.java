/* Stand-in for Facebook Audience Network (com.facebook.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A plain, empty view, so that the ad layouts can name it. */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
