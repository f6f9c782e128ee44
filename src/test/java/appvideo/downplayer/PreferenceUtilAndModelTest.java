package appvideo.downplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilAndModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows of a fixed 40 px height. */
    private ArrayAdapter<String> rows(int count) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[count]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(context);
                row.setMinimumHeight(40);
                return row;
            }
        };
    }

    @Test
    public void randomStringDrawsOnlyFromTheGivenCharacters() {
        String text = PreferenceUtil.randomString("ab".toCharArray(), 50);
        assertEquals(50, text.length());
        assertTrue(text.matches("[ab]+"));
        assertEquals("", PreferenceUtil.randomString(new char[0], 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenSizes() {
        assertEquals(360, PreferenceUtil.sizeScreen());
        assertEquals(1080, PreferenceUtil.getWidth(context));
        assertEquals(1920, PreferenceUtil.getHeight(context));
    }

    @Test
    public void listAndGridHeightsFollowTheirRows() {
        ListView list = new ListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 1));
        list.setDividerHeight(2);
        list.setAdapter(rows(4));
        PreferenceUtil.setListViewHeightBasedOnChildren(list);
        assertEquals(4 * 40 + 3 * 2, list.getLayoutParams().height);

        GridView grid = new GridView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(100, 1));
        grid.setAdapter(rows(7));
        PreferenceUtil.setGridViewHeightBasedOnChildren(grid, 3);
        assertEquals(3 * 40, grid.getLayoutParams().height);
        grid.setAdapter(rows(6));
        PreferenceUtil.setGridViewHeightBasedOnChildren(grid, 3);
        assertEquals(2 * 40, grid.getLayoutParams().height);
        grid.setAdapter(rows(3));
        PreferenceUtil.setGridViewHeightBasedOnChildren(grid, 3);
        assertEquals(40, grid.getLayoutParams().height);
    }

    @Test
    public void cachedPreferences() {
        PreferenceUtil.putData(context).putLong("seen", 7L).commit();
        assertEquals(7L, PreferenceUtil.getLong("seen", 0L));
        assertTrue(PreferenceUtil.contains("seen"));
        assertFalse(PreferenceUtil.contains("other"));
        assertEquals(7L, context.getSharedPreferences("file", Context.MODE_PRIVATE).getLong("seen", 0L));
    }

    @Test
    public void instaModelSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new InstaModel("http://img/1.jpg", "1").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        InstaModel copy = InstaModel.CREATOR.createFromParcel(parcel);
        assertEquals("http://img/1.jpg", copy.getImg_url());
        assertEquals("1", copy.getIs_selected());
    }
}
