/* Stand-in for PRDownloader (com.downloader), which no registry here serves: it downloads for
 * real (see DownloadRequest). */
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    /**
     * This stub sets nothing up here, unlike PRDownloader, whose initialize prepares its shared
     * configuration and request queue.
     */
    public static void initialize(Context context) {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    static int register(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        requests.put(id, request);
        return id;
    }

    static void finished(int id) {
        requests.remove(id);
    }

    public static void pause(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.cancel();
        }
    }
}
