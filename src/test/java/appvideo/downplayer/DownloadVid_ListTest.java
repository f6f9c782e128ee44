/*
 * Robolectric tests of the downloaded-videos screen. One test puts a file at the top of the
 * AllVideoDownloader folder and another in a subfolder. It then checks that the three-column grid
 * lists both paths and that tapping a cell starts Video_Display, which begins playing that path.
 * The other test opens the screen with no files and expects a toast and an empty grid.
 */
package appvideo.downplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadVid_ListTest {

    @Test
    public void listsEveryDownloadedFileAndPlaysTheTappedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "AllVideoDownloader");
        // A subfolder holding b.mp4 checks that files below the top level are listed too, which
        // the count of two confirms.
        new File(folder, "old").mkdirs();
        File first = new File(folder, "a.mp4");
        File nested = new File(folder, "old/b.mp4");
        first.createNewFile();
        nested.createNewFile();

        DownloadVid_List activity = Robolectric.setupActivity(DownloadVid_List.class);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(3, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());
        // The paths are sorted before comparing because the test does not check the screen's
        // order.
        String[] shown = {activity.paths.get(0), activity.paths.get(1)};
        Arrays.sort(shown);
        assertEquals(Arrays.asList(first.getAbsolutePath(), nested.getAbsolutePath()), Arrays.asList(shown));

        // Building cell 1 and clicking it runs the cell's click listener, which is expected to
        // start the player with paths.get(1).
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Display.class.getName(), play.getComponent().getClassName());
        assertEquals(activity.paths.get(1), play.getStringExtra("url"));

        Video_Display display = Robolectric.buildActivity(Video_Display.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) display.findViewById(R.id.video));
        assertEquals(activity.paths.get(1), video.getVideoPath());
        // START means start() was called on the view after its path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void noDownloadsYetShowsAToast() {
        DownloadVid_List activity = Robolectric.setupActivity(DownloadVid_List.class);
        assertEquals("No File Downloaded yet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
