package appvideo.downplayer.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * The platform markers that a link is matched against (substrings of the link), and the checks and
 * alerts that the download screens share.
 */
public class Constantvalues {
    public static final String URL_Instagram_His = "instagram.com";
    public static final String URL_Musically = "tiktok.com";
    public static final String URL_Twitter = "twitter.com";
    public static final String URL_BigoLive = "bigo.tv";

    /** True when a network is active and connected. */
    public static boolean isNetworkActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void error_dialogbox(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
