/* Stand-in for PRDownloader (com.downloader), which no registry here serves: it downloads for
 * real (see DownloadRequest). */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
