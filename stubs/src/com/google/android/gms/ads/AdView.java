/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here: it never
 * delivers an ad, so every screen takes its no-ad path. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain, empty view. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
