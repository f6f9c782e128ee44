/*
 * Robolectric tests of GeneratingLinks.Start, driven from the hub's link field. A page on the
 * local page server holds four media elements. The test expects a dialog with the page's og title,
 * its thumbnail and one row per format, and expects that tapping a row queues a DownloadManager
 * request named with the title plus that format's extension. A refused site, a page with no media
 * and a missing page must each end in a toast and no dialog.
 */
package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GeneratingLinksTest {
    private TestSupport.Pages pages;
    private MainActivityply hub;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        pages = new TestSupport.Pages();
        hub = Robolectric.setupActivity(MainActivityply.class);
        // The dialog field is static, so it is cleared before each test; otherwise an earlier
        // test's dialog could satisfy the waits.
        GeneratingLinks.dialog = null;
    }

    @After
    public void tearDown() {
        pages.stop();
    }

    private void generate(String link) {
        ((EditText) hub.findViewById(R.id.et_url)).setText(link);
        hub.findViewById(R.id.btn_generate).performClick();
    }

    /**
     * Taps a row, then reads the latest DownloadManager request's destination and returns its last
     * path segment; a destination ending in /AllVideoDownloader/Sunset.mp3 gives Sunset.mp3.
     */
    private static String extensionOf(ListView list, int position) {
        list.performItemClick(null, position, position);
        DownloadManager.Request request = PlayerActivityTest.lastDownload();
        String path = shadowOf(request).getDestination().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Test
    public void pageFormatsFillTheDialogAndTheTappedOneDownloads() throws Exception {
        String thumbnail = PlayerActivityTest.image(pages, "/thumb.png");
        // The og:title meta is expected to win over the title element, and the query added to the
        // link below must not stop the page from being read.
        String page = pages.put("/watch/a+b", "<html><head><title>Ignored</title>"
                + "<meta property=\"og:title\" content=\"Sunset\"><meta property=\"og:image\" content=\"" + thumbnail + "\">"
                + "</head><body><video src=\"/v.mp4\" height=\"720\"></video><audio><source src=\"/a.webm\"></audio>"
                + "<video><source src=\"/s.webm\"></video><video src=\"/c.3gp\" height=\"144\"></video></body></html>");
        generate(page + "?list=1&index=2");
        waitFor(() -> GeneratingLinks.dialog != null && GeneratingLinks.dialog.isShowing());

        assertEquals("Sunset", ((TextView) GeneratingLinks.dialog.findViewById(R.id.text)).getText().toString());
        waitFor(() -> ((ImageView) GeneratingLinks.dialog.findViewById(R.id.image)).getDrawable() != null);
        ListView list = GeneratingLinks.dialog.findViewById(R.id.ListView);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("(video) 720p - mp4", list.getAdapter().getItem(0));
        // The audio element's row is labelled mp3, and the lines below show it saves as Sunset.mp3
        // even though its source is a.webm.
        assertEquals("mp3", list.getAdapter().getItem(1));

        assertEquals("Sunset.mp3", extensionOf(list, 1));
        assertEquals(pages.base + "/a.webm", shadowOf(PlayerActivityTest.lastDownload()).getUri().toString());
        assertEquals("Sunset.webm", extensionOf(list, 2));
        assertEquals("Sunset.3gp", extensionOf(list, 3));
        // Tapping the first row last shows that rows can be taken in any order.
        assertEquals("Sunset.mp4", extensionOf(list, 0));
    }

    @Test
    public void refusedSiteAndUnsupportedPagesShowAToast() {
        generate("https://www.youtube.com/watch?v=abc");
        // This is checked without waiting, so the refusal is shown before any page is fetched.
        assertEquals("We cannot allow to download videos form this website", ShadowToast.getTextOfLatestToast());

        generate(pages.put("/plain", "<html><body><p>no media</p></body></html>"));
        waitFor(() -> "Url Is Not Supported".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        generate(pages.base + "/missing");
        waitFor(() -> "Url Is Not Supported".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure opens a dialog, so the field cleared in setUp stays null.
        assertEquals(null, GeneratingLinks.dialog);
    }
}
