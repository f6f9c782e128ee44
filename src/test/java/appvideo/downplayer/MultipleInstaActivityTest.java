package appvideo.downplayer;

import static appvideo.downplayer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MultipleInstaActivityTest {
    private TestSupport.Pages pages;
    private ArrayList<InstaModel> list = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        pages = new TestSupport.Pages();
        for (int i = 0; i < 3; i++) {
            list.add(new InstaModel(PlayerActivityTest.image(pages, "/" + i + ".png"), "0"));
        }
    }

    @After
    public void tearDown() {
        pages.stop();
    }

    private Intent withList(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putParcelableArrayListExtra("list", list);
    }

    @Test
    public void gridDownloadsAllOrTheMarkedImagesAndOpensPreview() {
        MultipleInstaActivity activity = Robolectric.buildActivity(MultipleInstaActivity.class, withList(MultipleInstaActivity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.multi_recyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        waitFor(() -> grid.getChildCount() == 3 && grid.getChildAt(2).findViewById(R.id.avi).getVisibility() == View.GONE);
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img_multi)).getDrawable());

        activity.findViewById(R.id.img_download).performClick();
        assertEquals(3, PlayerActivityTest.downloadManager().getRequestCount());
        assertEquals(list.get(2).getImg_url(), shadowOf(PlayerActivityTest.downloadManager().getRequest(2)).getUri().toString());
        // the images of one tap go to files of their own
        Set<Uri> files = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            files.add(shadowOf(PlayerActivityTest.downloadManager().getRequest(i)).getDestination());
        }
        assertEquals(3, files.size());

        ImageView selection = activity.findViewById(R.id.img_selection);
        selection.performClick();
        assertEquals("Select Images to download", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_select, shadowOf(selection.getDrawable()).getCreatedFromResId());
        grid.getChildAt(1).findViewById(R.id.img_multi).performClick();
        waitFor(() -> grid.getChildAt(1).findViewById(R.id.img_select).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.img_download).performClick();
        assertEquals(4, PlayerActivityTest.downloadManager().getRequestCount());
        assertEquals(list.get(1).getImg_url(), shadowOf(PlayerActivityTest.downloadManager().getRequest(3)).getUri().toString());

        // leaving selection mode clears the marks, and a tap opens the preview at that image
        selection.performClick();
        assertEquals(R.drawable.icon_check, shadowOf(selection.getDrawable()).getCreatedFromResId());
        waitFor(() -> grid.getChildAt(1).findViewById(R.id.img_select).getVisibility() == View.GONE);
        grid.getChildAt(2).findViewById(R.id.img_multi).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("position", -1));
        assertEquals(3, preview.getParcelableArrayListExtra("list").size());
    }

    @Test
    public void previewShowsTheImagesOpenedAtThePosition() {
        Intent intent = withList(PreviewActivity.class).putExtra("position", 2);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null);
    }
}
