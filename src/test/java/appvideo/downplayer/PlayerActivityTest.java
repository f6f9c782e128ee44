package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    static final int SIZE = 400 * 1024;
    private TestSupport.Pages pages;

    @Before
    public void setUp() throws Exception {
        pages = new TestSupport.Pages();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        pages.stop();
    }

    static PlayerActivity player(String isVideo, String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("is_video", isVideo).putExtra("link", link);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static String image(TestSupport.Pages pages, String path) throws Exception {
        return pages.put(path, Files.readAllBytes(Paths.get("src/main/res/drawable/icon_app.png")));
    }

    static File downloads() {
        return new File(Environment.getExternalStorageDirectory(), "AllVideoDownloader");
    }

    static ShadowDownloadManager downloadManager() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static DownloadManager.Request lastDownload() {
        return downloadManager().getRequest(downloadManager().getRequestCount() - 1);
    }

    /** A video served slowly, in 16 KiB pieces, so that a download can be paused halfway. */
    private String slowVideo() {
        pages.server.createContext("/slow.mp4", exchange -> {
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = 0; sent < SIZE; sent += 16384) {
                    out.write(new byte[16384]);
                    out.flush();
                    Thread.sleep(40);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return pages.base + "/slow.mp4";
    }

    @Test
    public void videoPlaysAndDownloadsWithProgressIntoAllVideoDownloader() {
        String link = pages.put("/v.mp4", new byte[SIZE]);
        PlayerActivity activity = player("true", link);
        VideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals(link, shadowVideo.getVideoURIString());
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());

        activity.findViewById(R.id.img_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProgressBar progress = dialog.findViewById(R.id.progressBar1);
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, progress.getProgress());
        assertEquals("100% to complete", ((TextView) dialog.findViewById(R.id.tv_complete)).getText().toString());
        assertFalse(dialog.isShowing());
        File[] files = downloads().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("downloader_\\d{4}(_\\d\\d){5}\\.mp4"));
        assertEquals(SIZE, files[0].length());

        // a link that fails: the dialog closes with a message
        player("true", pages.base + "/missing.mp4").findViewById(R.id.img_download).performClick();
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != failing);
        assertFalse(failing.isShowing());
        assertEquals("Download failed, try again", InstaHomeActivityTest.dialogMessage());
    }

    @Test
    public void downloadPausesResumesAndCancels() {
        PlayerActivity activity = player("true", slowVideo());
        activity.findViewById(R.id.img_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProgressBar progress = dialog.findViewById(R.id.progressBar1);
        waitFor(() -> progress.getProgress() > 0);

        dialog.findViewById(R.id.rl_pause).performClick();
        assertEquals("Resume", ((TextView) dialog.findViewById(R.id.tv_pause)).getText().toString());
        assertEquals(R.drawable.icon_resume, shadowOf(((ImageView) dialog.findViewById(R.id.img_pause)).getDrawable()).getCreatedFromResId());
        File file = downloads().listFiles()[0];
        TestSupport.pass(300);
        long paused = file.length();
        TestSupport.pass(300);
        assertEquals(paused, file.length());
        assertTrue(paused < SIZE);

        dialog.findViewById(R.id.rl_pause).performClick();
        assertEquals("Pause", ((TextView) dialog.findViewById(R.id.tv_pause)).getText().toString());
        waitFor(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SIZE, file.length());

        activity.findViewById(R.id.img_download).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        waitFor(() -> ((ProgressBar) second.findViewById(R.id.progressBar1)).getProgress() > 0);
        second.findViewById(R.id.rl_cancel).performClick();
        assertFalse(second.isShowing());
        waitFor(() -> downloads().listFiles().length == 1);
    }

    @Test
    public void imageShowsDownloadsThroughDownloadManagerAndShares() throws Exception {
        String link = image(pages, "/photo.png");
        PlayerActivity activity = player("false", link);
        waitFor(() -> activity.findViewById(R.id.avi).getVisibility() == View.GONE);
        assertTrue(((ImageView) activity.findViewById(R.id.img_preview)).getDrawable() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());

        activity.findViewById(R.id.img_download).performClick();
        assertEquals("Downloading.. see in notification", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = lastDownload();
        assertEquals(Uri.parse(link), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/AllVideoDownloader/downloader_[0-9_]+\\.jpeg"));

        activity.findViewById(R.id.img_share).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());
        Uri stream = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void videoShareSendsTheLink() {
        PlayerActivity activity = player("true", "http://127.0.0.1/v.mp4");
        activity.findViewById(R.id.img_share).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", shared.getType());
        assertEquals(Uri.parse("http://127.0.0.1/v.mp4"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
