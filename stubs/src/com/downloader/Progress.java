/* Stand-in for PRDownloader (com.downloader), which no registry here serves: it downloads for
 * real (see DownloadRequest). */
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server does not tell the length. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
