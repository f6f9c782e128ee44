/*
 * Shows one remote media item from the intent's "link" extra, either playing it as video or
 * displaying it as an image depending on the "is_video" extra, and lets the user download or share
 * it. A download tap first shows an interstitial ad when one is loaded and starts the download
 * only after that ad closes; otherwise it downloads at once. Videos go through download_dialog,
 * which runs a PRDownloader transfer from a progress dialog with pause, resume and cancel, while
 * images go through downloadVideo, which hands the URL to the system DownloadManager. Both save
 * into an AllVideoDownloader folder on external storage under a timestamped name, and a loading
 * indicator stays visible until the video is prepared or the image load ends.
 */
package appvideo.downplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import appvideo.downplayer.extra.Constantvalues;
import appvideo.downplayer.extra.GetLocalBitmapUri;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the ExoMedia prepared listener for its own VideoView, so onPrepared runs when the
 * video URI set in onCreate is ready.
 */
public class PlayerActivity extends AppCompatActivity implements OnPreparedListener {
    private final static String TAG = ">>>" + PlayerActivity.class.getSimpleName();
    private VideoView videoView;
    private AnimationDrawable animationDrawable;
    private RelativeLayout rl_main;
    private ImageView img_preview, img_share;
    /**
     * True while a PRDownloader transfer runs and the button reads "Pause", false while it is
     * paused.
     */
    private boolean is_pause = true;
    /**
     * Id returned by PRDownloader.download; pause, resume and cancel in the dialog act on whatever
     * id was stored here last.
     */
    private int downloadId;
    /**
     * Static, so shared by every instance of the activity; download_dialog overwrites both this
     * and downloadFolder before each transfer starts.
     */
    private static String fileName;
    private static File downloadFolder;
    /**
     * Created and loaded in onCreate; its close callback is where a deferred download begins.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the intent's "link" extra, used as the media source and as the download and share URL.
     */
    private String downloadUrl = "";
    /**
     * Replaced by each download_dialog call and read back inside that call's ad listener.
     */
    private StartAppNativeAd startAppNativeAd;
    private AVLoadingIndicatorView avi;
    // Picasso holds a Target only weakly, so the share target is kept here until it loads.
    private Target shareTarget;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_exo);
        // Must run before PRDownloader.download is used in download_dialog.
        PRDownloader.initialize(getApplicationContext());
        // Permits every kind of main-thread disk and network access without StrictMode reporting
        // it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Only the exact string "true" selects video mode; any other value takes the image path in
        // every branch below.
        String is_video = getIntent().getStringExtra("is_video");
        downloadUrl = getIntent().getStringExtra("link");
        videoView = findViewById(R.id.video_view);
        img_preview = findViewById(R.id.img_preview);

        mInterstitialAd = new InterstitialAd(PlayerActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            // Runs the deferred download once the user dismisses the ad. In image mode a fresh ad
            // is requested afterward, so later taps can show one again; the video branch requests
            // none, so later taps there download directly.
            @Override
            public void onAdClosed() {

                if (is_video.equals("true")) {
                    download_dialog(PlayerActivity.this, downloadUrl);

                } else {
                    Toast.makeText(PlayerActivity.this, "Downloading.. see in notification", Toast.LENGTH_SHORT).show();
                    downloadVideo(downloadUrl, "jpeg");
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
        // First ad request; until it finishes loading, isLoaded is false and taps download without
        // an ad.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

        avi = findViewById(R.id.avi);
        avi.show();
        ImageView img_download = findViewById(R.id.img_download);
        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad ready, the toast appears and the ad shows 800 ms later; nothing
                // downloads here, because onAdClosed starts the download.
                if (mInterstitialAd.isLoaded()) {
                    Toast toast = Toast.makeText(PlayerActivity.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mInterstitialAd.show();
                        }
                    }, 800);
                } else {
                    // No ad ready, so the same download starts directly: video through the
                    // progress dialog, image through the system download manager.
                    if (is_video.equals("true")) {
                        download_dialog(PlayerActivity.this, downloadUrl);
                    } else {
                        Toast.makeText(PlayerActivity.this, "Downloading.. see in notification", Toast.LENGTH_SHORT).show();
                        downloadVideo(downloadUrl, "jpeg");
                    }
                }
            }
        });
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_share = findViewById(R.id.img_share);
        // Video mode hides the preview and share button and waits for onPrepared to start
        // playback; image mode loads the picture with Picasso and hides the indicator on success
        // or on failure.
        if (is_video.equals("true")) {
            img_preview.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(this);
            videoView.setVideoURI(Uri.parse(downloadUrl));
            img_share.setVisibility(View.GONE);
        } else {
            img_preview.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            img_share.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(downloadUrl)
                    .into(img_preview, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            avi.hide();
                        }

                        @Override
                        public void onError() {
                            avi.hide();
                            Constantvalues.error_dialogbox(PlayerActivity.this, "Cant load image, try again");
                        }
                    });
        }
        // Every tap shows a full-screen StartApp ad first. On Android 6.0 and later, a missing
        // read permission only triggers the request with code 1 and shares nothing, so the user
        // must tap again after granting it.
        img_share.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                StartAppAd.showAd(PlayerActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        // A video is shared as its remote URL with an mp4 type; nothing is
                        // downloaded for it.
                        if (is_video.equals("true")) {
                            Intent shareVideo = new Intent(Intent.ACTION_SEND);
                            shareVideo.setType("video/mp4");
                            shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Video");
                            shareVideo.putExtra(Intent.EXTRA_STREAM, Uri.parse(downloadUrl));
                            startActivity(Intent.createChooser(shareVideo, "Share"));
                        } else {
                            // The image is fetched again as a bitmap, turned into a local Uri by
                            // GetLocalBitmapUri and offered to a chooser; a null Uri shows a
                            // toast, and a failed load does nothing.
                            Picasso.with(PlayerActivity.this).load(downloadUrl).into(shareTarget = new Target() {

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Uri bmpUri = GetLocalBitmapUri.getLocalBitmapUri(bitmap);
                                    if (bmpUri != null) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                        shareIntent.setType("image/*");
                                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                    } else {
                                        Toast.makeText(PlayerActivity.this, "No app to share.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });

                        }
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install, so the same two share
                    // paths run without a runtime check.
                    if (is_video.equals("true")) {
                        Intent shareVideo = new Intent(Intent.ACTION_SEND);
                        shareVideo.setType("video/mp4");
                        shareVideo.putExtra(Intent.EXTRA_SUBJECT, "Video");
                        shareVideo.putExtra(Intent.EXTRA_STREAM, Uri.parse(downloadUrl));
                        startActivity(Intent.createChooser(shareVideo, "Share"));
                    } else {
                        Picasso.with(PlayerActivity.this).load(downloadUrl).into(shareTarget = new Target() {

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Uri bmpUri = GetLocalBitmapUri.getLocalBitmapUri(bitmap);
                                if (bmpUri != null) {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                    shareIntent.setType("image/*");
                                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                } else {
                                    Toast.makeText(PlayerActivity.this, "No app to share.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });

                    }


                }
            }
        });
    }

    /**
     * Saves an image through the system DownloadManager, which downloads in the background and
     * reports progress in the notification bar. The file goes to AllVideoDownloader under
     * "downloader_" plus a timestamp and ext, which is passed without the dot. If a file of that
     * name already exists in the folder, a toast is shown and nothing is enqueued.
     */
    public void downloadVideo(String url, String ext) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/AllVideoDownloader");
        if (!mediaStorageDir.exists()) {
            // mkdirs also creates any missing parent folders.
            mediaStorageDir.mkdirs();
        }

        Uri uri = Uri.parse(url);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        // For example, ext "jpeg" yields downloader_ followed by year_month_day_hour_minute_second
        // and then .jpeg.
        String filename = "downloader_" + dateFormat.format(date) + "." + ext;
        File fileCheck = new File(mediaStorageDir.getAbsolutePath() + "/" + filename);
        if (fileCheck.exists() && !fileCheck.isDirectory()) {
            Toast.makeText(this, "File Already Exists", Toast.LENGTH_LONG).show();
            return;
        } else {

            DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows Wi-Fi and mobile data but not roaming, and keeps the notification visible
            // while the download runs.
            request.setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle("Downloading")
                    .setDescription("Please wait...")
                    .setDestinationInExternalPublicDir("/AllVideoDownloader", filename)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            // Lets the media scanner index the finished file so gallery apps can list it.
            request.allowScanningByMediaScanner();

            // Enqueue returns at once; the transfer continues in the system service even if the
            // activity closes.
            mgr.enqueue(request);

        }
    }

    /**
     * Called by the VideoView once the source set in onCreate is ready; hides the loading
     * indicator and starts playback without a user tap.
     */
    @Override
    public void onPrepared() {
        avi.hide();
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Downloads a video with PRDownloader while a non-cancelable dialog shows progress, pause or
     * resume, cancel and a StartApp native ad. The ad load and the download start side by side,
     * and the ad fills the nativeAdLayout container whenever it arrives. The target folder and
     * timestamped .mp4 name go into the static fields before the download begins, and the returned
     * id goes into downloadId for the pause and cancel buttons.
     */
    public void download_dialog(final Context context, final String link) {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        startAppNativeAd = new StartAppNativeAd(context);
        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Only the first native ad is used; an empty list leaves the ad area empty.
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                NativeAdDetails nativeAdDetails = null;
                if (nativeAds.size() > 0) {
                    nativeAdDetails = nativeAds.get(0);
                }

                // check if any ad exists
                if (null == nativeAdDetails) {
                    return;
                }
                // ad layout container
                LinearLayout linfo = dialogView.findViewById(R.id.nativeAdLayout);
                linfo.setOrientation(LinearLayout.VERTICAL);

                // ImageView with the ad's image
                ImageView primaryImage = new ImageView(getApplicationContext());
                // The same params object is reused for the title view below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                primaryImage.setLayoutParams(params);
                primaryImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                linfo.addView(primaryImage);

                // TextView with the ad's title and rating
                TextView primaryTitle = new TextView(getApplicationContext());
                String info = "Title: " + nativeAdDetails.getTitle()
                        + "\n\n"
                        + "Rating: " + nativeAdDetails.getRating()
                        + "\n\n";

                params.gravity = Gravity.CENTER;
                primaryTitle.setLayoutParams(params);
                primaryTitle.setText(info);
                linfo.addView(primaryTitle);
                // register the container so that clicks on it reach the ad
                nativeAdDetails.registerViewForInteraction(linfo);

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // On failure a plain text line takes the ad's place in the same container.
                LinearLayout linfo = dialogView.findViewById(R.id.nativeAdLayout);
                TextView t = new TextView(getApplicationContext());
                t.setText("Error while loading Native Ad");
                linfo.addView(t);
            }

        };
        // A transparent window background and no title leave only the inflated layout visible.
        final Dialog dialog = new Dialog(context, R.style.AppCompatLoderDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                .setAdsNumber(1)                // Load only one ad
                .setAutoBitmapDownload(true)    // Retrieve ad image/s bitmap
                .setPrimaryImageSize(2);

        // Loading runs asynchronously; adListener fires later, possibly after the dialog is
        // already shown.
        startAppNativeAd.loadAd(nativeAdPreferences, adListener);
        TextView tv_complete = (TextView) dialogView.findViewById(R.id.tv_complete);
        ProgressBar progressBar1 = (ProgressBar) dialogView
                .findViewById(R.id.progressBar1);
        RelativeLayout rl_cancel = (RelativeLayout) dialogView.findViewById(R.id.rl_cancel);
        RelativeLayout rl_pause = (RelativeLayout) dialogView.findViewById(R.id.rl_pause);
        final ImageView img_pause = (ImageView) dialogView.findViewById(R.id.img_pause);
        final TextView tv_pause = (TextView) dialogView.findViewById(R.id.tv_pause);
        // Shown until the first progress callback replaces it.
        tv_complete.setText("Starting Download...");
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/AllVideoDownloader");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        // Same timestamp pattern as downloadVideo, with a fixed .mp4 extension.
        fileName = "downloader_" + dateFormat.format(date) + ".mp4";
        // PRDownloader takes the folder and the file name as separate arguments.
        downloadFolder = new File(mediaStorageDir.getAbsolutePath());
        is_pause = true;

        rl_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true flag means the download is running and the button reads "Pause". The flag
                // lives on the activity, and each new dialog sets it true again.
                if (is_pause) {
                    tv_pause.setText("Resume");
                    img_pause.setImageResource(R.drawable.icon_resume);
                    PRDownloader.pause(downloadId);

                } else {
                    tv_pause.setText("Pause");
                    img_pause.setImageResource(R.drawable.icon_pause);
                    PRDownloader.resume(downloadId);
                }
                is_pause = !is_pause;
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the transfer by its id and closes the dialog at once.
                PRDownloader.cancel(downloadId);
                dialog.dismiss();
            }
        });
        // The button listeners read the downloadId field when clicked, so they act on the id
        // assigned here, which is set before the dialog is shown.
        downloadId = PRDownloader.download(link, downloadFolder.getPath(), fileName)
                .build()

                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {

                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Percent done, multiplied before dividing so integer division keeps the
                        // value: 2,500 of 10,000 bytes gives 250000 / 10000 = 25.
                        int per = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                        progressBar1.setProgress(per);
                        // The text reads the value back from the bar, so both always show the same
                        // number.
                        tv_complete.setText(progressBar1.getProgress() + "% to complete");

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The toast uses the passed context, and the finished file stays in the
                        // AllVideoDownloader folder.
                        Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // The progress dialog closes first, then an error dialog with the retry
                        // message is shown through Constantvalues.
                        dialog.dismiss();
                        Constantvalues.error_dialogbox(context, "Download failed, try again");
                    }

                });
        dialog.setContentView(dialogView);
        // With cancel disabled, only the Cancel button, a completed or a failed download closes the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();

        // Makes the dialog about 91 percent of the screen width: a 1080 px wide screen gives 1080
        // / 1.1 = 981.8, truncated to 981 px.
        int width = context
                .getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lParams = dialog.getWindow()
                .getAttributes();
        lParams.width = (int) (width / 1.1);

        dialog.getWindow().setAttributes(lParams);
    }
}
