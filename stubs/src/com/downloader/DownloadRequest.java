/* Stand-in for PRDownloader (com.downloader), which no registry here serves. A request downloads
 * its URL into dirPath/fileName on a thread of its own (OkHttp does the HTTP) and reports start,
 * progress, pause, cancel, completion and failure on the main thread. A paused download resumes
 * from the bytes already written (a Range request); a cancelled one deletes its file. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private int id;
    // guarded by this
    private boolean paused, cancelled;
    private Thread worker;

    private DownloadRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id, for PRDownloader's pause, resume and cancel. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // The id comes from a counter, so each start gets a new one, unlike PRDownloader, which
        // derives a download's id from its URL, directory and file name.
        id = PRDownloader.register(this);
        file.delete();
        startWorker();
        return id;
    }

    private synchronized void startWorker() {
        worker = new Thread(this::download, "PRDownloader-" + id);
        worker.start();
    }

    synchronized void pause() {
        paused = !cancelled;
    }

    synchronized void resume() {
        if (paused && !cancelled) {
            paused = false;
            if (worker == null) {
                startWorker();
            }
        }
    }

    synchronized void cancel() {
        cancelled = true;
        if (worker == null) {
            cancelled();
        }
    }

    private void download() {
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        long done = file.length();
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                failed("HTTP " + response.code());
                return;
            }
            // a server that ignores Range sends the whole file again
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : done + length;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(done, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                    if (stopped()) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            if (!stopped()) {
                failed(e.toString());
            }
            return;
        }
        synchronized (this) {
            worker = null;
        }
        PRDownloader.finished(id);
        mainHandler.post(onDownloadListener::onDownloadComplete);
    }

    /** True when a pause or cancel has stopped this worker; it then reports which. */
    private synchronized boolean stopped() {
        if (!paused && !cancelled) {
            return false;
        }
        worker = null;
        if (cancelled) {
            cancelled();
        } else if (onPauseListener != null) {
            mainHandler.post(onPauseListener::onPause);
        }
        return true;
    }

    private void cancelled() {
        file.delete();
        PRDownloader.finished(id);
        if (onCancelListener != null) {
            mainHandler.post(onCancelListener::onCancel);
        }
    }

    private synchronized void failed(String message) {
        worker = null;
        PRDownloader.finished(id);
        final Error error = new Error(message);
        mainHandler.post(() -> onDownloadListener.onError(error));
    }
}
