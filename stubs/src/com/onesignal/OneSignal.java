/* Stand-in for OneSignal push (com.onesignal), which is not rebuilt here: it registers nothing and
 * delivers no notification. */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
