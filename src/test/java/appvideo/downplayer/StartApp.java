package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The README's start: opens the app as a user does (its launcher activity, FirstAppActivity) in
 * Robolectric, with the stand-in servers, and prints what the screen shows once its grid has
 * loaded. Not part of the test run (surefire's names leave it out); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        FirstAppActivity activity = Robolectric.setupActivity(FirstAppActivity.class);
        final RecyclerView grid = activity.findViewById(R.id.recycle_view_exit);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
        System.out.println("== " + activity.getTitle() + ": FirstAppActivity, promoted apps ==");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_app)).getText());
        }
        System.out.println("  [" + ((SlideToActView) activity.findViewById(R.id.example_gray_on_green)).getText() + "]");
    }
}
