/*
 * Pages sideways through a parcelled list of InstaModel images with a ViewPager, each page an
 * ImageView that Picasso fills from the item's image address. A page is built when the pager asks
 * for it and removed when the pager lets it go, and the pager then jumps to the requested index.
 */
package appvideo.downplayer;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the images of the "list" extra one at a time, opened at the "position" extra.
 */
public class PreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        final ArrayList<InstaModel> list = getIntent().getParcelableArrayListExtra("list");
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a view matches a key
                // exactly when they are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PreviewActivity.this);
                Picasso.with(PreviewActivity.this).load(list.get(position).getImg_url()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index falls inside the pages, and a missing extra
        // opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
