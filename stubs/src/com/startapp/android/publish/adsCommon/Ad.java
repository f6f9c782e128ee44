/* Stand-in for the StartApp ad SDK (com.startapp.android.publish), which is not rebuilt here: it
 * never delivers an ad, so every screen takes its no-ad path. */
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
