/*
 * Robolectric tests of the social-link screen, where a link is typed or copied into the field and
 * then Next is tapped. The local page server serves each link under a path that contains a
 * platform's domain, because the screen picks the platform by substring. Depending on the reply,
 * Next should start PlayerActivity with the media link and an is_video string, start
 * MultipleInstaActivity with a list of images, or show an alert or toast and start nothing.
 * Further tests cover the copied-link prefill, the network and link checks, and the storage
 * permission flow.
 */
package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InstaHomeActivityTest {
    private TestSupport.Pages pages;
    private InstaHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        pages = new TestSupport.Pages();
        // Storage permission is granted before the screen starts so that Next goes straight to
        // fetching; the permission test takes it away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.setupActivity(InstaHomeActivity.class);
    }

    @After
    public void tearDown() {
        pages.stop();
    }

    private Intent next(String link) {
        ((EditText) activity.findViewById(R.id.et_link)).setText(link);
        return next();
    }

    /** Taps "Next" and returns the activity it starts. */
    private Intent next() {
        activity.findViewById(R.id.img_next).performClick();
        // The launch follows a network reply, so the helper polls before taking the intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertPlayer(Intent intent, String isVideo, String link) {
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(isVideo, intent.getStringExtra("is_video"));
        assertEquals(link, intent.getStringExtra("link"));
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps "Next" on a link that gives no media and returns the alert's message; nothing is started. */
    private String refused(String link) {
        // The previous dialog is kept so the wait below notices a new one, even when a test has
        // already shown a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.et_link)).setText(link);
        activity.findViewById(R.id.img_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertNull(shadowOf(activity).getNextStartedActivity());
        return dialogMessage();
    }

    private static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + content + "\">";
    }

    @Test
    public void instagramPostOpensItsVideoImagesOrImage() {
        // This is the JSON prefix an Instagram post reply starts with; each case below closes it
        // with a shortcode_media body.
        String post = "{\"graphql\":{\"shortcode_media\":";
        String video = pages.base + "/v.mp4";
        // When is_video is true, the player gets video_url, with is_video passed as the string
        // "true".
        assertPlayer(next(pages.put("/instagram.com/p/video", post + "{\"is_video\":true,\"video_url\":\"" + video + "\"}}}")),
                "true", video);

        // A post with sidecar children goes to the image grid, with one InstaModel per edge in the
        // same order.
        Intent grid = next(pages.put("/instagram.com/p/sidecar", post + "{\"is_video\":false,\"edge_sidecar_to_children\":"
                + "{\"edges\":[{\"node\":{\"display_url\":\"http://img/1.jpg\"}},{\"node\":{\"display_url\":\"http://img/2.jpg\"}}]}}}}"));
        assertEquals(MultipleInstaActivity.class.getName(), grid.getComponent().getClassName());
        ArrayList<InstaModel> list = grid.getParcelableArrayListExtra("list");
        assertEquals(2, list.size());
        assertEquals("http://img/2.jpg", list.get(1).getImg_url());

        // A single image goes to the player with display_url, and is_video is "false".
        assertPlayer(next(pages.put("/instagram.com/p/image", post + "{\"is_video\":false,\"display_url\":\"http://img/3.jpg\"}}}")),
                "false", "http://img/3.jpg");
    }

    @Test
    public void tikTokAndBigoPagesOpenTheirVideo() {
        String tiktok = pages.put("/tiktok.com/@user/video/1",
                "<html><head>" + meta("og:video:url", "//127.0.0.1/t.mp4") + "</head></html>");
        // A protocol-relative og:video:url is completed with http:.
        assertPlayer(next(tiktok), "true", "http://127.0.0.1/t.mp4");

        String bigo = pages.put("/bigo.tv/room", "<html><body><video src=\"http://127.0.0.1/b.mp4\"></video>"
                + "<video src=\"http://127.0.0.1/other.mp4\"></video></body></html>");
        // When there are two video elements, only the first is opened.
        assertPlayer(next(bigo), "true", "http://127.0.0.1/b.mp4");

        // a live page with no video element
        assertEquals("Cant load video, try again", refused(pages.put("/bigo.tv/ended", "<html><body></body></html>")));
    }

    @Test
    public void twitterPageOpensItsVideoOrImages() {
        Intent grid = next(pages.put("/twitter.com/u/status/3", meta("og:image", "http://img/a.jpg") + meta("og:image", "http://img/b.jpg")));
        assertEquals(MultipleInstaActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(2, grid.getParcelableArrayListExtra("list").size());

        // after a multi-image post on the same screen, a video opens the player alone
        String embed = pages.put("/embed", "<div id=\"playerContainer\" data-config='{\"video_url\":\"http://127.0.0.1/tw.mp4\"}'></div>");
        // The Twitter video sits two pages deep: og:video:url names an embed page, and the
        // data-config JSON of its playerContainer holds video_url.
        assertPlayer(next(pages.put("/twitter.com/u/status/1", meta("og:video:url", embed))), "true", "http://127.0.0.1/tw.mp4");
        // After a short pause nothing else has started, so the previous post's image list is not
        // launched again.
        TestSupport.pass(300);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With one image address and a second og:image of "true", the player opens the first
        // address as an image instead of the grid.
        assertPlayer(next(pages.put("/twitter.com/u/status/2", meta("og:image", "http://img/a.jpg") + meta("og:image", "true"))),
                "false", "http://img/a.jpg");

        // an embed page without the player
        String empty = pages.put("/embed/none", "<div></div>");
        assertEquals("Cant load video, try again", refused(pages.put("/twitter.com/u/status/4", meta("og:video:url", empty))));
    }

    @Test
    public void twitterLinkNamingFacebookIsRefused() {
        // The link contains "facebook" and no page is registered for it, so the alert comes from
        // the link itself.
        assertEquals("We cant download content because embed_source is from facebook", refused("http://127.0.0.1/twitter.com/facebook/1"));
    }

    @Test
    public void copiedLinkFillsTheFieldWithoutItsQuery() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/abc/?igshid=xyz"));
        // The clipboard is read when a newly built screen starts, so the clip is set first; its
        // query is dropped, and the logo switches to the Instagram one.
        ActivityController<InstaHomeActivity> controller = Robolectric.buildActivity(InstaHomeActivity.class).setup();
        InstaHomeActivity resumed = controller.get();

        assertEquals("https://www.instagram.com/p/abc/", ((EditText) resumed.findViewById(R.id.et_link)).getText().toString());
        ImageView logo = resumed.findViewById(R.id.img_logo);
        assertEquals(R.drawable.instagram_history, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // a copied TikTok link keeps its scheme, loses its query, and "Next" opens its video
        String tiktok = pages.put("/tiktok.com/@user/video/42", "<html><head>" + meta("og:video:url", "//127.0.0.1/t.mp4") + "</head></html>");
        clipboard.setPrimaryClip(ClipData.newPlainText("link", tiktok + "?lang=en"));
        // A second new screen reads the TikTok clip; it also replaces the field that next() taps
        // on.
        activity = Robolectric.buildActivity(InstaHomeActivity.class).setup().get();
        assertEquals(tiktok, ((EditText) activity.findViewById(R.id.et_link)).getText().toString());
        logo = activity.findViewById(R.id.img_logo);
        assertEquals(R.drawable.musically, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // Calling next() with no argument taps Next on the prefilled link.
        assertPlayer(next(), "true", "http://127.0.0.1/t.mp4");
    }

    @Test
    public void nextChecksNetworkAndLink() {
        // a link of none of the platforms, then an empty field
        ((EditText) activity.findViewById(R.id.et_link)).setText("http://127.0.0.1/example.com/p/1");
        activity.findViewById(R.id.img_next).performClick();
        // A link matching none of the four platform strings gets the same toast as an empty field.
        assertEquals("Invalid Link", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_link)).setText("");
        activity.findViewById(R.id.img_next).performClick();
        assertEquals("Invalid Link", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // The field is still empty, yet the alert is about the network, so the network check runs
        // before the link check.
        activity.findViewById(R.id.img_next).performClick();
        assertEquals("No Internet Connection", dialogMessage());
    }

    /** Answers the pending permission request as the system does when the user refuses. */
    private void refuse(String[] asked) {
        answer(asked, PackageManager.PERMISSION_DENIED);
    }

    /** Answers the pending permission request with these results (none when the dialog was dismissed). */
    private void answer(String[] asked, int... results) {
        // The permission request arrives as a started intent. The reply carries the asked names
        // and the results in the extras the platform uses, and receiveResult hands it back to the
        // screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void withoutStoragePermissionItAsksAgainThenPointsToSettings() {
        // Once storage is denied, Next asks for the permission instead of fetching.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((EditText) activity.findViewById(R.id.et_link)).setText("http://127.0.0.1/instagram.com/p/abc");
        activity.findViewById(R.id.img_next).performClick();
        ShadowActivity.PermissionsRequest dismissed = shadowOf(activity).getLastRequestedPermission();
        String[] asked = dismissed.requestedPermissions;
        // Only the storage permission is asked for.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // the request dialog dismissed, so no results: nothing more until the next tap
        answer(asked);
        // A dismissed request, which has no results, is neither repeated nor followed by an alert.
        assertSame(dismissed, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.img_next).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(dismissed, first);

        // refused, with a rationale to show: the same storage permission is asked for again
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.setShouldShowRequestPermissionRationale(asked[0], true);
        refuse(asked);
        // A new request object, different from the earlier one, shows the screen asked again.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // refused for good: the settings alert
        packageManager.setShouldShowRequestPermissionRationale(asked[0], false);
        refuse(asked);
        assertEquals(activity.getString(R.string.setting_alert), dialogMessage());
    }
}
