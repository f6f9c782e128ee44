/*
 * Robolectric tests of the start, exit and hub screens, with the local server from StubServer
 * started before each test to answer the screens' requests. One test drags the start screen's
 * slider to its end and expects the hub to open. Another presses back on the start screen to reach
 * the exit screen, where tapping an app in the three-column grid opens its store page. The
 * remaining tests check the exit screen's back, No and Yes, and tap the hub's social and downloads
 * buttons.
 */
package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExitAndHubTest {

    @Before
    public void startServers() throws Exception {
        StubServer.start();
    }

    /**
     * Takes and removes the next started intent, so consecutive calls check consecutive launches
     * in order.
     */
    private static void assertStarted(android.app.Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideWithNoAdLoadedGoesStraightToTheHub() {
        FirstAppActivity activity = Robolectric.setupActivity(FirstAppActivity.class);
        SlideToActView slide = activity.findViewById(R.id.example_gray_on_green);
        // The drag starts half the view's height in from the left, on the middle line, and moves
        // right in 20-pixel steps up to the full width before lifting there; with a height of 100
        // it touches down at 50 and moves through 50, 70, 90 and so on.
        float y = slide.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, y, y, 0));
        for (int x = (int) y; x <= slide.getWidth(); x += 20) {
            slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slide.getWidth(), y, 0));
        // The hub is started after dispatch returns rather than during it, so the test polls for
        // the launch.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertStarted(activity, MainActivityply.class);
    }

    @Test
    public void backOnTheStartScreenOpensTheExitScreenWithItsGrid() {
        FirstAppActivity first = Robolectric.setupActivity(FirstAppActivity.class);
        first.onBackPressed();
        // Back both finishes the start screen and launches the exit screen.
        assertTrue(first.isFinishing());
        assertStarted(first, ExitAppActivity.class);

        ExitAppActivity exit = Robolectric.setupActivity(ExitAppActivity.class);
        RecyclerView grid = FirstAppActivityTest.loadedGrid(exit);
        // This grid has three columns, while the start screen's grid has four.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        FirstAppActivityTest.tap(grid.getChildAt(3));
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.flashlight", store.getDataString());
    }

    @Test
    public void exitScreenNoReturnsYesEndsBackStays() {
        ExitAppActivity exit = Robolectric.setupActivity(ExitAppActivity.class);
        // Back on the exit screen is ignored, and the screen keeps running.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btn_no).performClick();
        assertStarted(exit, FirstAppActivity.class);
        assertTrue(exit.isFinishing());

        ExitAppActivity again = Robolectric.setupActivity(ExitAppActivity.class);
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left open so nothing else is blocked, including restoring the old
        // manager; only checkExit throws, which turns System.exit into an exception the test can
        // catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            again.findViewById(R.id.btn_yes).performClick();
            fail("Yes did not end the app");
        } catch (SecurityException e) {
            // The status in the message shows that Yes exits with code 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Finishing is still true after the exception, so the screen is finished before exit is
        // called.
        assertTrue(again.isFinishing());
    }

    @Test
    public void hubOpensTheDownloaderAndTheDownloadedVideos() {
        MainActivityply hub = Robolectric.setupActivity(MainActivityply.class);
        hub.findViewById(R.id.btn_social).performClick();
        assertStarted(hub, InstaHomeActivity.class);
        hub.findViewById(R.id.btn_downloads).performClick();
        assertStarted(hub, DownloadVid_List.class);
    }
}
