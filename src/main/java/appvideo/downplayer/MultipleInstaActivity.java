/*
 * Shows a two-column grid of images received through the intent extra "list", lets the user mark
 * some of them, and hands each chosen URL to the system DownloadManager. The activity and its
 * adapter share one list of InstaModel objects: taps in the grid flip each item's "1"/"0" flag,
 * and the download button reads those same flags. A toggle field decides whether a grid tap marks
 * an image or opens a preview. An interstitial ad is rebuilt on each resume and shown, if it has
 * loaded, before downloads are queued.
 */
package appvideo.downplayer;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MultipleInstaActivity extends AppCompatActivity {
    private RecyclerView multi_recyclerView;
    private ArrayList<InstaModel> list;
    private MultiAdapter multiAdapter;
    /**
     * Selection mode switch: when true, grid taps mark or unmark images and the download button
     * fetches only marked ones; when false, taps open a preview and the button fetches every
     * image.
     */
    Boolean is_img_selected = false;
    private RelativeLayout rl_main;
    private AnimationDrawable animationDrawable;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts the downloads started by this activity instance; it only grows and is appended to
     * each file name.
     */
    private int downloads;

    private void showInterstitial() {
        // A tap before the ad has finished loading simply skips the ad, and the caller carries on
        // with its downloads.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationDrawable.start();
        // A new ad object and request are built on every resume, so returning from the preview
        // screen loads a fresh ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("E8FE73313B92F6D93FA52FA164EE268F").build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_insta);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        ImageView imgDownload = (ImageView) findViewById(R.id.img_download);
        final ImageView img_selection = (ImageView) findViewById(R.id.img_selection);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        // The cast requires the layout's background to be an AnimationDrawable; the fades are set
        // here and onResume starts it.
        animationDrawable = (AnimationDrawable) rl_main.getBackground();

        // enter fade of 3 seconds, exit fade of 2 seconds
        animationDrawable.setEnterFadeDuration(3000);
        animationDrawable.setExitFadeDuration(2000);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_selection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_img_selected = !is_img_selected;
                if (is_img_selected) {
                    img_selection.setImageResource(R.drawable.icon_select);
                    Toast.makeText(MultipleInstaActivity.this, "Select Images to download", Toast.LENGTH_LONG).show();
                } else {
                    // Leaving selection mode clears every mark and redraws the grid, so the next
                    // round of selection starts with nothing chosen.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIs_selected("0");
                    }
                    multiAdapter.notifyDataSetChanged();
                    img_selection.setImageResource(R.drawable.icon_check);

                }

            }
        });


        // The adapter receives this same list object, so marks set in the grid are exactly what
        // the download loop below reads.
        list = getIntent().getParcelableArrayListExtra("list");
        multi_recyclerView = (RecyclerView) findViewById(R.id.multi_recyclerView);
        multi_recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        multiAdapter = new MultiAdapter(this, list);
        multi_recyclerView.setAdapter(multiAdapter);

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                // Example: with five images and items 1 and 3 marked, selection mode queues two
                // downloads; with selection mode off, all five are queued.
                if (is_img_selected) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIs_selected().equals("1")) {
                            download(list.get(i).getImg_url(), "jpeg");
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        download(list.get(i).getImg_url(), "jpeg");
                    }
                }
            }
        });
    }

    public class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.MyViewHolder> {
        ArrayList<InstaModel> list;
        Activity context;

        public MultiAdapter(Activity context, ArrayList<InstaModel> list) {

            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(context.getLayoutInflater().inflate(R.layout.child_multi, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The spinner stays until Picasso reports success; the error callback leaves it as it
            // is.
            holder.avi.show();

            Picasso.with(context).load(list.get(position).getImg_url()).into(holder.img_multi, new Callback() {
                @Override
                public void onSuccess() {
                    holder.avi.hide();
                }

                @Override
                public void onError() {

                }
            });
            // Views are recycled, so both branches set visibility explicitly; otherwise a check
            // mark left from an earlier item could appear on this one.
            if (list.get(position).getIs_selected().equals("1")) {
                holder.img_select.setVisibility(View.VISIBLE);

            } else {
                holder.img_select.setVisibility(View.GONE);
            }
            holder.img_multi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (is_img_selected) {
                        // Marking flips the flag between "0" and "1", then redraws the whole grid
                        // so the check mark follows the new value.
                        if (list.get(position).getIs_selected().equals("0")) {

                            list.get(position).setIs_selected("1");
                        } else {

                            list.get(position).setIs_selected("0");
                        }
                        multiAdapter.notifyDataSetChanged();

                    } else {
                        // Outside selection mode, the preview receives the whole list and the
                        // tapped index so it can start at that image.
                        Intent intent = new Intent(context, PreviewActivity.class);
                        intent.putParcelableArrayListExtra("list", list);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_select;
            ImageView img_multi;
            AVLoadingIndicatorView avi;
            public MyViewHolder(View view) {
                super(view);
                img_select = (ImageView) view.findViewById(R.id.img_select);
                img_multi = (ImageView) view.findViewById(R.id.img_multi);
                avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
            }
        }
    }

    public void download(String s_url, String extension) {
        // Creates the folder under external storage if it is missing; the request below targets
        // the public directory of the same name.
        File file = new File(Environment.getExternalStorageDirectory() + "/AllVideoDownloader");

        if (!file.exists()) {
            file.mkdirs();
        }


        // The file name carries the time to the second and the count of this screen's downloads,
        // in the form downloader_year_month_day_hour_minute_second_count.jpeg, so the images of
        // one tap get files of their own.
        SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String format = s.format(new Date());
        Uri uri = Uri.parse(s_url);
        // Example: the third image queued by this screen in a given second ends in "_3.jpeg",
        // because the counter has already been raised twice.
        String fileName = "downloader_" + format + "_" + (++downloads) + "." + extension;
        File fileCheck = new File(file.getAbsolutePath() + "/" + fileName);
        // If a file with the generated name already exists, no request is queued and only a toast
        // is shown.
        if (fileCheck.exists() && !fileCheck.isDirectory()) {
            Toast.makeText(this, "File Already Exists", Toast.LENGTH_LONG).show();
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Downloads may use Wi-Fi or mobile data but not roaming, and the system notification
            // stays visible while they run.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Downloading")
                    .setDescription("Please wait...")
                    .setDestinationInExternalPublicDir("/AllVideoDownloader", fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            // Scanning lets the finished image show up in media galleries; enqueue returns at once
            // and the system performs the download in the background.
            request.allowScanningByMediaScanner();
            downloadManager.enqueue(request);
        }
    }
}
