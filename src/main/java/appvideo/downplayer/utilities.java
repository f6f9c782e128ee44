/*
 * Shows the given text as a long toast on the given context.
 */
package appvideo.downplayer;

import android.content.Context;
import android.widget.Toast;

public class utilities {
    public static void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
