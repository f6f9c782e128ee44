package appvideo.downplayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/** Waiting on the app's background work, and pages served on this machine for users' links. */
public class TestSupport {
    /**
     * Runs the main looper, moving the app's clock on in 20 ms steps (background loopers' delayed
     * messages wait for it), until the condition holds; for 20 s at most.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * DownloadManager as a device runs it for this app, which targets SDK 28 (legacy storage): any
     * folder of external storage is a destination. Robolectric's own shadow takes only the standard
     * folders on SDK 29 and up, whatever the target. Set in robolectric.properties.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    /** Runs the main looper for the given time. */
    static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** A server on 127.0.0.1 answering each path put in pages (without its query) with that body. */
    static class Pages {
        final Map<String, byte[]> pages = new ConcurrentHashMap<>();
        final HttpServer server;
        final String base;

        Pages() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = pages.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            });
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }

        /** Serves text at path and returns its address. */
        String put(String path, String text) {
            return put(path, text.getBytes(StandardCharsets.UTF_8));
        }

        String put(String path, byte[] body) {
            pages.put(path, body);
            return base + path;
        }

        void stop() {
            server.stop(0);
        }
    }
}
