/*
 * Robolectric tests of the start screen against the local server. They cover its four-column grid
 * of promoted apps, a tap that opens an app's store page, and a first-run report that is sent only
 * once across several launches. loadedGrid and tap are also used by ExitAndHubTest.
 */
package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirstAppActivityTest {

    @Before
    public void startServers() throws Exception {
        StubServer.start();
    }

    /**
     * The grid is filled only after a server reply, so this polls until an adapter is set and at
     * least one row is laid out.
     */
    static RecyclerView loadedGrid(android.app.Activity activity) {
        final RecyclerView grid = activity.findViewById(R.id.recycle_view_exit);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    /**
     * Sends DOWN then UP at the view's centre through the window root, 50 ms apart so the
     * GestureDetector reads a single tap rather than a long press; a view at (0, 200) sized 100 by
     * 80 is tapped at (50, 240).
     */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startScreenShowsPromotedAppsAndOpensTheStorePage() {
        FirstAppActivity activity = Robolectric.setupActivity(FirstAppActivity.class);
        RecyclerView grid = loadedGrid(activity);

        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        View second = grid.getChildAt(1);
        assertEquals("Music Player", ((TextView) second.findViewById(R.id.tv_app)).getText().toString());

        tap(second);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.musicplayer", store.getDataString());
    }

    @Test
    public void firstRunIsReportedOnce() {
        // The count of installs reported for this package rises by one after the first launch. Two
        // more launches leave it there, and the test waits on the last one until its grid loads.
        String me = RuntimeEnvironment.getApplication().getPackageName();
        int before = StubServer.installs(me);
        Robolectric.setupActivity(FirstAppActivity.class);
        waitFor(() -> StubServer.installs(me) == before + 1);
        Robolectric.setupActivity(FirstAppActivity.class);
        loadedGrid(Robolectric.setupActivity(FirstAppActivity.class));
        assertEquals(before + 1, StubServer.installs(me));
        assertTrue(FirstAppActivity.checkNewInstall(RuntimeEnvironment.getApplication()));
    }
}
