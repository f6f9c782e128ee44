/*
 * Static helpers for random strings, screen measurements, sizing a GridView or ListView to fit its
 * items, and access to a private SharedPreferences file named "file". The preferences object is
 * opened lazily by putData, clearall or getData and cached in a static field; getLong and contains
 * read that cache, so one of those three must run first. The class also holds three public mutable
 * counters with default values.
 */
package appvideo.downplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.security.SecureRandom;
import java.util.Random;

public class PreferenceUtil {
    /**
     * Picks each character independently with SecureRandom; for example, an array of 'a' and 'b'
     * with length 3 gives one of 8 strings, and length 0 gives an empty string.
     */
    public static String randomString(char[] characterArray, int length) {
        Random random = new SecureRandom();
        char[] numbers = new char[length];

        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = characterArray[random.nextInt(characterArray.length)];
        }

        return new String(numbers);
    }

    /**
     * Screen width in density-independent pixels from the system resources, so no context is
     * needed: 1080 px at density 3.0 gives 360.
     */
    public static int sizeScreen() {

        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem()
                .getDisplayMetrics().density);
    }

    public static int getHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Measures only the first item and assumes every item has that height; with no more items than
     * columns, the grid gets the height of one row.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int items = listAdapter.getCount();
        int rows = 0;

        View listItem = listAdapter.getView(0, null, gridView);
        // Measure specs of 0 mean unspecified, so the item reports its natural size.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        if (items > columns) {
            // For example, 7 items in 3 columns give 3 rows, and 6 items give 2.
            rows = (items - 1) / columns + 1;
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**** Sets the height of the ListView to the total height of its items and dividers. ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        // Each item view is created fresh, without a recycled view, and measured at its natural
        // size.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n items have n-1 dividers between them, and no items none. For example, 4 items of 100 px
        // with a 2 px divider give 406.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private static SharedPreferences sharedPreferences;

    /**
     * Returns a new editor; changes take effect only after the caller calls apply or commit.
     */
    public static SharedPreferences.Editor putData(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("file", Context.MODE_PRIVATE);
        return sharedPreferences.edit();
    }

    /**
     * Does the same as putData; nothing is cleared unless the caller calls clear on the editor and
     * then apply or commit.
     */
    public static SharedPreferences.Editor clearall(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("file", Context.MODE_PRIVATE);
        return sharedPreferences.edit();
    }

    /**
     * Reads the cached instance, which exists only after putData, clearall or getData has run in
     * this process.
     */
    public static long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public static SharedPreferences getData(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("file", Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * Public and mutable, so any code can change these process-wide values.
     */
    public static int count_per_click = 2;
    public static int interstitialAd_click_count = 5;
    public static int interstitialAd_count = 3;
}
