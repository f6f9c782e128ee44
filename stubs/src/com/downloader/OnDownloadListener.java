/* Stand-in for PRDownloader (com.downloader), which no registry here serves: it downloads for
 * real (see DownloadRequest). */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
