/*
 * Enqueues one download with the system DownloadManager and returns at once. The system does the
 * transfer and shows a notification during it and after it completes, while a toast tells the user
 * where to look. The folder under external storage is created first when it is absent, and the
 * request targets that same folder by name.
 */
package appvideo.downplayer;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Hands one link to the system DownloadManager, as PlayerActivity.downloadVideo does. The file
 * lands in the public "/AllVideoDownloader" folder as title + extension.
 */
public class FetchFile {

    public static void Downloading(Context context, String url, String title, String extension) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/AllVideoDownloader");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title)
                .setDescription("Please wait...")
                .setDestinationInExternalPublicDir("/AllVideoDownloader", title + extension)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(context, "Downloading.. see in notification", Toast.LENGTH_SHORT).show();
    }
}
