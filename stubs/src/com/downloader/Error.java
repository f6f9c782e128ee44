/* Stand-in for PRDownloader (com.downloader), which no registry here serves: it downloads for
 * real (see DownloadRequest). */
package com.downloader;

/** Why a download failed: the server's answer or the connection. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
