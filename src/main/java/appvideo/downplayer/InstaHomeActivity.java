/*
 * Turns a link to a post from one of four recognized sites, taken from the text field or from the
 * clipboard, into a media URL and opens it in PlayerActivity, or opens MultipleInstaActivity when
 * there are several images. onResume pre-fills et_link from the clipboard and picks a logo, and a
 * tap on img_next checks the network, matches the link against the URL constants and checks
 * storage permission before it starts the matching fetcher. The Instagram path makes a Volley JSON
 * request in Insta_call, while the other sites are scraped with Jsoup in AsyncTasks that show the
 * avi spinner in onPreExecute and hide it in onPostExecute. Insta_call and Twittervid both store
 * image lists in the shared instaList field. Besides the download flow, onCreate starts loading a
 * native banner ad and an interstitial ad.
 */
package appvideo.downplayer;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import appvideo.downplayer.extra.Constantvalues;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static appvideo.downplayer.extra.Constantvalues.URL_BigoLive;
import static appvideo.downplayer.extra.Constantvalues.URL_Instagram_His;
import static appvideo.downplayer.extra.Constantvalues.URL_Musically;
import static appvideo.downplayer.extra.Constantvalues.URL_Twitter;

public class InstaHomeActivity extends AppCompatActivity {


    /**
     * Every log call in this screen uses this tag, so its output can be filtered by the ">>>"
     * prefix.
     */
    private static final String TAG = ">>>" + InstaHomeActivity.class.getSimpleName();
    /**
     * Link field, filled from the clipboard in onResume or typed by the user; the Jsoup tasks read
     * its text again inside doInBackground rather than receiving the link as a parameter.
     */
    EditText et_link;
    ImageView img_logo, img_next,img_history;
    /**
     * Loading spinner, made visible when a fetch starts and hidden again when it finishes.
     */
    private AVLoadingIndicatorView avi;

    /**
     * Image list sent as the parcelable extra "list": Insta_call builds it for multi-image posts
     * and Twittervid builds it for tweets without a video, each entry created with "0" as the
     * second InstaModel argument.
     */
    private ArrayList<InstaModel> instaList;
    private RequestQueue rq;
    /**
     * Set again on each onResume before the primary clip is read.
     */
    private ClipboardManager clipboard;






    /**
     * Creates a native banner ad from the fb_native_banner string resource and loads it; when it
     * loads, the listener inflates native_banner_ad_unit into native_banner_ad_container and binds
     * the ad's text to the views in that layout.
     */
    public void ShowNativeBanner(){

        nativeBannerAd = new NativeBannerAd(InstaHomeActivity.this, getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Unregister last ad
                nativeBannerAd.unregisterView();

                // Add the Ad view into the ad container.
                nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(InstaHomeActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);

                // Each loaded ad adds a newly inflated unit to the container, and nothing here
                // removes an earlier one.
                nativeBannerAdContainer.addView(adView);


                // Create native UI using the ad metadata.
                RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(InstaHomeActivity.this, nativeBannerAd, true);
                // Index 0 places the AdChoices view ahead of any other child of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);



                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button are registered as clickable; the
                // icon view is passed separately in registerViewForInteraction.
                clickableViews.add(nativeAdTitle);

                clickableViews.add(nativeAdCallToAction);


                // Register the Title and CTA button to listen for clicks.
                nativeBannerAd.registerViewForInteraction(
                       adView,
                        nativeAdIconView,
                        clickableViews);

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d(TAG, "Native ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });
        // Request an ad
        nativeBannerAd.loadAd();

    }

    /**
     * The ad currently being shown; onAdLoaded compares against it to drop callbacks from other
     * ads.
     */
    private NativeBannerAd nativeBannerAd;

    private AnimationDrawable animationDrawable;


    /**
     * Interstitial ad created in onCreate and shown by a delayed runnable once it reports loaded.
     */
    private InterstitialAd interstitialAd;

    private AdView admobads;
    /**
     * Root of the banner unit inflated most recently; it is replaced each time an ad loads.
     */
    private LinearLayout adView;

    /**
     * Parent for the inflated banner unit, resolved inside onAdLoaded.
     */
    private RelativeLayout nativeBannerAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // A permit-all thread policy means StrictMode raises no violation for disk or network
        // access made on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        et_link = findViewById(R.id.et_link);
        // Both ads load asynchronously, so the link field and button below are wired up without
        // waiting for either one.
        ShowNativeBanner();
        interstitialAd = new InterstitialAd(this,getString(R.string.fb_inter));

        // Any exception thrown while setting the listener or starting the load is caught and
        // dropped, so the rest of onCreate still runs.
        try {
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // The toast appears only once the interstitial has loaded; the ad itself is
                    // shown 500 ms later.
                    Toast toast = Toast.makeText(InstaHomeActivity.this, "Please Wait Ads is Loading", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    final Handler handler = new Handler();
                    // The runnable checks the ad again because it may have been cleared or
                    // invalidated during the 500 ms delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                                return;
                            }
                            // Check if ad is already expired or invalidated, and do not show ad if that is the case.
                            if (interstitialAd.isAdInvalidated()) {
                                return;
                            }
                            // Show the ad
                            interstitialAd.show();
                        }
                    }, 500);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();
        } catch (Exception r) {

        }

        img_logo = findViewById(R.id.img_logo);
        img_next = findViewById(R.id.img_next);

        avi = findViewById(R.id.avi);
        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When there is no connection, only an error dialog is shown and the link is not
                // examined.
                if (!Constantvalues.isNetworkActive(InstaHomeActivity.this)) {
                    Constantvalues.error_dialogbox(InstaHomeActivity.this, "No Internet Connection");
                } else {

                    // The link must be non-empty and contain at least one of the four URL
                    // constants, otherwise the "Invalid Link" toast is shown. The site checks
                    // below are separate ifs rather than else-ifs, so a link that contains two
                    // constants starts two fetches.
                    if (!et_link.getText().toString().isEmpty() && (et_link.getText().toString().contains(URL_Instagram_His) || et_link.getText().toString().contains(URL_Musically) || et_link.getText().toString().contains(URL_Twitter) || et_link.getText().toString().contains(URL_BigoLive))) {

                        // Instagram
                        if (et_link.getText().toString().contains(URL_Instagram_His)) {

                        // Request code 1 is handled in onRequestPermissionsResult, which never
                        // restarts the fetch; after granting, the user has to tap again.
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                        if (hasPermissions(InstaHomeActivity.this, permissions)) {

                            // Starts the Volley request for the trimmed link, and the toast
                            // appears while the request is in flight.
                            accessInstaActivity();
                            Toast.makeText(InstaHomeActivity.this, "Please wait", Toast.LENGTH_SHORT).show();
                        } else {
                            ActivityCompat.requestPermissions(InstaHomeActivity.this, permissions, 1);
                        }
                    }


                    if (et_link.getText().toString().contains(URL_BigoLive)) {

                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (hasPermissions(InstaHomeActivity.this, permissions)) {

                          // Scrapes the page for its first video element's src.
                          new BigoLive().execute();
                        } else {
                            ActivityCompat.requestPermissions(InstaHomeActivity.this, permissions, 1);
                        }

                    }

                    if (et_link.getText().toString().contains(URL_Musically)) {

                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (hasPermissions(InstaHomeActivity.this, permissions)) {

                          // Scrapes the page's og:video:url meta tag.
                          new musictik().execute();
                        } else {
                            ActivityCompat.requestPermissions(InstaHomeActivity.this, permissions, 1);
                        }


                    }

                        if (et_link.getText().toString().contains(URL_Twitter)) {

                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                            if (hasPermissions(InstaHomeActivity.this, permissions))
                            {

                                // A Twitter link whose text contains "facebook" gets only a
                                // dialog, and no fetch is started for it.
                                if(et_link.getText().toString().contains("facebook"))
                                {
                                    Constantvalues.error_dialogbox(InstaHomeActivity.this,"We cant download content because embed_source is from facebook");
                                }else
                                   new Twittervid().execute();
                            } else {
                                ActivityCompat.requestPermissions(InstaHomeActivity.this, permissions, 1);
                            }


                        }
                    } else {
                        // Reached when the field is empty or the link matches none of the four
                        // constants.
                        Toast.makeText(InstaHomeActivity.this, "Invalid Link", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

    }


    //insta for multiple download

    private void Insta_call(String url) {

        // Insta_call shows the spinner, then sends a GET request for the post URL with "?__a=1"
        // appended, reads the JSON reply on the main thread, and opens the player or the
        // multi-image screen.
        avi.setVisibility(View.VISIBLE);
        avi.show();

        // The screen's one Volley queue is created on the first call.
        if (rq == null) {
            rq = Volley.newRequestQueue(this);
        }

        // For example, a post URL ending in "/p/abc/" is requested as "/p/abc/?__a=1". onResume
        // cuts the query string off clipboard links before they reach this point, but typed links
        // keep theirs.
        StringRequest postReq = new StringRequest(Request.Method.GET, url + "?__a=1", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                try {
                    Log.i(TAG, "onResponse: " + response);

                    // The reply must contain graphql.shortcode_media with an is_video flag; a
                    // missing key or a non-JSON body throws JSONException, which is reported as
                    // "Invalid Link".
                    JSONObject json_obj = new JSONObject(response);
                    json_obj = json_obj.getJSONObject("graphql");
                    json_obj = json_obj.getJSONObject("shortcode_media");

                    boolean is_video = json_obj.getBoolean("is_video");

                    // The spinner is hidden only after the three lookups above succeed; otherwise
                    // the catch block hides it.
                    avi.hide();
                    avi.setVisibility(View.GONE);
                    // There are three outcomes: a video goes to PlayerActivity with is_video
                    // "true" and video_url, a multi-image post goes to MultipleInstaActivity, and
                    // a single image goes to PlayerActivity with is_video "false" and display_url.
                    // The flag is passed as a string, not a boolean.
                    if (is_video) {
                        String img_url = json_obj.getString("video_url");
                        Log.e(TAG, "video_url: " + img_url);

                        Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
                        intent.putExtra("is_video", "true");
                        intent.putExtra("link", img_url);
                        startActivity(intent);
                    } else {
                        if (json_obj.has("edge_sidecar_to_children")) {
                            // A new list replaces any earlier one, so images from a previous post
                            // are not carried over.
                            instaList = new ArrayList<>();
                            json_obj = json_obj.getJSONObject("edge_sidecar_to_children");
                            JSONArray json_nodes = json_obj.getJSONArray("edges");
                            // Each edge's node.display_url becomes one list entry, so a post with
                            // three edges produces a list of three images in edge order.
                            for (int i = 0; i < json_nodes.length(); i++) {
                                String img_url = json_nodes.getJSONObject(i).getJSONObject("node").getString("display_url");
                                Log.e(TAG, "img_url: " + i + " : " + img_url);
                                InstaModel model = new InstaModel(img_url, "0");
                                instaList.add(model);
                            }
                            Intent intent = new Intent(InstaHomeActivity.this, MultipleInstaActivity.class);
                            intent.putParcelableArrayListExtra("list", instaList);
                            startActivity(intent);

                        } else {
                            // A photo post with no sidecar children carries its image in
                            // display_url at the shortcode_media level.
                            String display_url = json_obj.getString("display_url");
                            Log.e(TAG, "img_url: " + display_url);
                            Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
                            intent.putExtra("is_video", "false");
                            intent.putExtra("link", display_url);
                            startActivity(intent);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    avi.hide();
                    avi.setVisibility(View.GONE);
                    Constantvalues.error_dialogbox(InstaHomeActivity.this, "Invalid Link");
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                avi.hide();
                avi.setVisibility(View.GONE);
                Constantvalues.error_dialogbox(InstaHomeActivity.this, "Slow Internet Connection");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                return new HashMap<>();
            }

        };
        rq.add(postReq);


    }

    /**
     * Trims the field text so that surrounding whitespace does not end up in the request URL.
     */
    private void accessInstaActivity() {


        Insta_call(et_link.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();


        // onResume runs each time the screen returns to the foreground, so a matching clipboard
        // link overwrites whatever is in the field at that moment.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // getText is null for a clip that holds no text, such as a URI-only clip, and such clips
        // are ignored.
        if (clip != null && clip.getItemAt(0).getText() != null) {
            String clipData = clip.getItemAt(0).getText().toString();
            Log.e(TAG, "clipData: " + clipData);

            if (clipData.contains(URL_Instagram_His) || clipData.contains(URL_Musically) || clipData.contains(URL_Twitter) || clipData.contains(URL_BigoLive)) {

                // The full clip is set first; for Instagram and Musically links it is then
                // replaced by the part before the first "?".
                et_link.setText(clipData);

                if (clipData.contains(URL_Instagram_His)) {
                    try {
                        // For example, "…/p/abc/?igshid=x" is split into "…/p/abc/" and
                        // "igshid=x", and only the first part is kept.
                        String[] insta_final_string = clipData.split("\\?");
                        et_link.setText(insta_final_string[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each site that matches sets the logo in turn, so if a clip matches several
                    // constants the last match decides the logo.
                    img_logo.setImageResource(R.drawable.instagram_history);
                }

                if (clipData.contains(URL_Musically))
                {

                    // keep the link as copied, without its query string
                    String[] final_string = clipData.split("\\?");
                    Log.e(TAG, "final_string: " + final_string[0]);
                    et_link.setText(final_string[0]);
                    img_logo.setImageResource(R.drawable.musically);


                }

                if (clipData.contains(URL_Twitter)) {
                    img_logo.setImageResource(R.drawable.twitter);
                }

                if (clipData.contains(URL_BigoLive)) {
                    img_logo.setImageResource(R.drawable.bingolive);
                }


                // Places the cursor after the inserted link.
                et_link.setSelection(et_link.getText().length());
            }


        }



    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only request code 1, the storage permission asked for by the click handler, is handled
        // here.
        switch (permsRequestCode) {

            case 1:
                // The permission counts as granted only when there is exactly one result and that
                // result is GRANTED.
                boolean storagePermission = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                // A dismissed request dialog gives no results, and nothing is asked until the next tap.
                if (!storagePermission && grantResults.length > 0) {

                    if (grantResults[0] != PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, permissions, 1);
                    }
                    else {
                        // After a denial where the system still allows a rationale (the user has
                        // not chosen "don't ask again"), the permission is asked for again
                        // straight away; otherwise the user is sent to the app's settings page.
                        if (shouldShowRequestPermissionRationale(permissions[0])) {
                            ActivityCompat.requestPermissions(this, permissions, 1);
                        }

                        else {
                            settingsAlert();
                        }
                    }
                }
                break;


        }
    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true; it also
     * returns true for a null context, a null array or an empty array. On M and later it returns
     * false as soon as one permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Shows a dialog that cannot be dismissed and has a single button, which opens this app's
     * details page in system settings and then closes this screen.
     */
    public void settingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Downloader");

        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.setting_alert));

        // On pressing Settings button
        alertDialog.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI selects this app's own settings page.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS open the settings page in its own
                // task, which is not kept in history or listed in recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                // This screen is closed after settings opens, so returning from settings does not
                // land back on it.
                finish();

            }
        });


        // Showing Alert Message
        alertDialog.show();

    }

    /////// implementation for musically
    private class musictik extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinner shows before the background fetch
            // begins.
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }


        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
         * thread after the background work has finished.
         */
        String video_url;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document doc = Jsoup.connect(et_link.getText().toString().trim()).get();
                // Elements.attr returns an empty string when no og:video:url tag matches. video_url
                // stays null only if the fetch throws.
                video_url = doc.select("meta[property=og:video:url]").attr("content");

            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            avi.setVisibility(View.GONE);
            avi.hide();


            Log.e(TAG, "onPostExecute: " + video_url);


            if (video_url == null) {
                Constantvalues.error_dialogbox(InstaHomeActivity.this, "Cant load video, try again");
                return;
            }
            Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
            intent.putExtra("is_video", "true");
            intent.putExtra("link", "http:" + video_url);
            startActivity(intent);


        }
    }


    /////////// implementation for twitter
    private class TwitterForVideo extends AsyncTask<Void, Void, Void> {


        /**
         * The embed page URL found by Twittervid, passed in through the constructor.
         */
        String videoSource;

        public TwitterForVideo(String videoSource) {
            this.videoSource = videoSource;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }


        private String video_url;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document doc = Jsoup.connect(videoSource).get();
                // The data-config attribute of the first playerContainer div is parsed as JSON; if
                // the div is missing, the attribute is empty and new JSONObject("") throws
                // JSONException, which leaves video_url null.
                String script = doc.select("div[id=playerContainer]").eq(0).attr("data-config");
                Log.e(TAG, "Twittervid videoURL: " + script);
                JSONObject json = new JSONObject(script);
                video_url = json.getString("video_url");//gives u source for tweet

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            avi.setVisibility(View.GONE);
            avi.hide();


            Log.e(TAG, "onPostExecute: " + video_url);


            // no video_url when the embed page could not be read or has no player
            if (video_url == null) {
                Constantvalues.error_dialogbox(InstaHomeActivity.this, "Cant load video, try again");
                return;
            }
            // Unlike musictik, the URL is passed as read from the JSON, with no prefix added.
            Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
            intent.putExtra("is_video", "true");
            intent.putExtra("link", video_url);
            startActivity(intent);


        }
    }

    /**
     * Reads the tweet page: a video tag leads on to TwitterForVideo, otherwise the page's images
     * are collected into instaList and opened in onPostExecute.
     */
    private class Twittervid extends AsyncTask<Void, Void, Void> {


        /**
         * Starts as "" so that the equals and contains checks still work when the fetch throws
         * before a value is set.
         */
        String videoSource = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
            // an earlier post's images are not routed again
            instaList = null;
        }




        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document doc = Jsoup.connect(et_link.getText().toString().trim()).get();


                // Only the first og:video:url tag is used, and null means the page has no video
                // tag.
                Element links = doc.select("meta[property=og:video:url]").first();


                if (links != null) {
                    videoSource = links.attr("content");//gives u source for tweet
                }

                if (videoSource.equals("")) {
                    // Every og:image tag is collected, skipping any whose content is the literal
                    // "true".
                    Elements links_images = doc.select("meta[property=og:image]");
                    // The list is built on the background thread and read only in onPostExecute,
                    // which runs after doInBackground has returned.
                    instaList = new ArrayList<>();
                    for (int i = 0; i < links_images.size(); i++) {

                        String imageSource = links_images.get(i).attr("content");//gives u source for tweet
                        if (imageSource.equals("true")) {
                            continue;
                        }

                        Log.e(TAG, "imageSource: " + imageSource);

                        instaList.add(new InstaModel(imageSource, "0"));


                    }
                } else {

                    Log.e(TAG, "videoSource: " + videoSource);

                    // A video source that contains "facebook" starts nothing further; any other
                    // source is handed to TwitterForVideo to extract the playable URL.
                    if (!videoSource.contains("facebook")) {

                        // an AsyncTask is started from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new TwitterForVideo(videoSource).execute();
                            }
                        });
                    }



                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            avi.setVisibility(View.GONE);
            avi.hide();

            // instaList is null here when a video source was found or the fetch threw before the
            // list was created, because onPreExecute cleared it.
            if (instaList != null) {


                // One image opens directly in PlayerActivity as a picture. Any other count,
                // including an empty list, goes to MultipleInstaActivity.
                if (instaList.size() == 1) {

                    Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
                    intent.putExtra("is_video", "false");
                    intent.putExtra("link", instaList.get(0).getImg_url());
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(InstaHomeActivity.this, MultipleInstaActivity.class);
                    intent.putParcelableArrayListExtra("list", instaList);
                    startActivity(intent);

                }

            }

            if(videoSource.contains("facebook"))
            {


            }else
            {

            }

        }
    }


    /////////// implementation for instagram


    private class Insta extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }


        String post_url;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document doc = Jsoup.connect(et_link.getText().toString().trim()).get();
                post_url = doc.select("meta[property=al:android:url]").attr("content");

            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            avi.setVisibility(View.GONE);
            avi.hide();


            Log.e(TAG, "onPostExecute: " + post_url);


            Insta_call(post_url);


        }
    }

/// bigolive

    private class BigoLive extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner becomes visible before the page request starts on the background thread.
            avi.setVisibility(View.VISIBLE);
            avi.show();
        }


        /**
         * Stays null if the fetch throws, or holds the first video element's src, which is "" when
         * there is none.
         */
        String video_url;

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document doc = Jsoup.connect(et_link.getText().toString().trim()).get();
                // The stream is taken from the src attribute of the first video element on the
                // page, and is empty when the page has none.
                video_url = doc.select("video").eq(0).attr("src");

            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            avi.setVisibility(View.GONE);
            avi.hide();


            Log.e(TAG, "onPostExecute: " + video_url);


            // null when the page could not be fetched, empty when it has no video element
            if (video_url == null || video_url.isEmpty()) {
                Constantvalues.error_dialogbox(InstaHomeActivity.this, "Cant load video, try again");
                return;
            }
            Intent intent = new Intent(InstaHomeActivity.this, PlayerActivity.class);
            intent.putExtra("is_video", "true");
            // The src is passed unchanged, so a relative or scheme-relative value reaches the
            // player exactly as found on the page.
            intent.putExtra("link", video_url);
            startActivity(intent);


        }
    }

}
