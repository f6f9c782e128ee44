/*
 * Shows a start screen that fetches a grid of promoted apps from a backend, loads ads from several
 * ad SDKs, and moves the user on to MainActivityply once they complete a slide gesture. onCreate
 * starts the grid request, preloads an AdMob interstitial, requests a native ad, and reports the
 * install to the backend only on the first launch recorded in shared preferences. Completing the
 * slide shows the interstitial after a one-second wait when one is loaded, and the interstitial's
 * close callback then opens MainActivityply and requests the next one; with no loaded ad,
 * MainActivityply opens at once. Each background task stores its response in a field in
 * doInBackground and reads it back in onPostExecute on the UI thread.
 */
package appvideo.downplayer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ncorti.slidetoact.SlideToActView;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstAppActivity extends AppCompatActivity{
    RecyclerView recyclerView;
    private DataAdapter adapterStart=null;
    private ProgressDialog progressDialogads;
    private ArrayList<AppData> appLists;
    private ImageView moreact, startAct, Ratebtn;
    ListView lv_data;
    private StartAppAd startAppAd=new StartAppAd(this);
    private TextView privacyPolicy;
    private InterstitialAd interstitialAd, interstitialAd1;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private RelativeLayout nativeBannerAdContainer;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private static String INSTALL_PREF = "new_install";
    /**
     * Requests one native ad and, once it loads, inflates native_ad_unit into native_ad_container
     * and fills it from the ad's metadata; load errors are ignored, so on failure the container
     * simply stays empty.
     */
    private void showFBNativeAd(){
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Ignores a load callback for any ad object other than the one currently held
                    // in nativeAd, such as one replaced by a later request.
                    return;
                }
                // Detaches views registered for this ad earlier before it is bound to the newly
                // inflated views.
                nativeAd.unregisterView();

                // Add the Ad view into the ad container.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(FirstAppActivity.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FirstAppActivity.this, nativeAd, true);
                // Index 0 puts the AdChoices icon ahead of any other children of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's layout space, so the unit's layout
                // does not shift when an ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button react to clicks; the media and icon
                // views are passed so the SDK can render into them.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adfirst);

        StartAppSDK.init(this, getString(R.string.startapp_id), true);

        // The grid task's onPostExecute uses recyclerView, which is assigned further down; this is
        // safe because onPostExecute runs on the UI thread and so cannot run before onCreate
        // returns.
        new getData().execute();

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // When the interstitial is shown, navigation happens here rather than in the slide
                // handler, so the user moves on only after dismissing the ad.
                Intent intent = new Intent(FirstAppActivity.this, MainActivityply.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AdRequest addata = new AdRequest.Builder()
                        .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                        .build();

                // Requests a fresh interstitial so a later slide, after the user comes back to
                // this screen, can show another one.
                mInterstitialAd.loadAd(addata);
            }

        });
        AdRequest addata = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Preloads the first interstitial early so that isLoaded() may already be true by the time
        // the user completes the slide.
        mInterstitialAd.loadAd(addata);

        OneSignal.startInit(this).init();

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_exit);
        showFBNativeAd();

        // checkNewInstall returns false only on its first call for this app's preferences, so the
        // install counter is sent once per install until app data is cleared.
        if (!FirstAppActivity.checkNewInstall(this)) {
            new AppDownloadCounter().execute();
        }



        final SlideToActView slide = findViewById(R.id.example_gray_on_green);
        slide.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView slideToActView) {
                // A non-cancelable progress dialog covers the screen for 1000 ms before the ad is
                // shown and the dialog dismissed.
                if (mInterstitialAd.isLoaded()) {
                    progressDialogads = new ProgressDialog(FirstAppActivity.this);
                    progressDialogads.setMessage("Please wait.. Ads is load..");
                    progressDialogads.setCancelable(false);
                    progressDialogads.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.show();
                            progressDialogads.dismiss();
                        }
                    }, 1000);
                } else {
                    Intent intent = new Intent(FirstAppActivity.this, MainActivityply.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Runs right after the ad is scheduled or the activity started, so the slider is
                // back at its start position when the user returns.
                slide.resetSlider();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity; ExitAppActivity is then started on
        // top.
        super.onBackPressed();
        Intent in = new Intent(FirstAppActivity.this, ExitAppActivity.class);
        startActivity(in);

    }

    /**
     * Shows the interstitial only when it exists and has finished loading; otherwise nothing
     * happens.
     */
    private void showfbInter() {
        if(interstitialAd!=null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        }
    }

    /**
     * Returns the stored flag, then sets it to true: the first call on a fresh install reads the
     * default false and returns false, and every later call returns true. commit() writes
     * synchronously, so an immediate second call already sees true.
     */
    public static boolean checkNewInstall(Context context) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean isNewInstall = pref.getBoolean(INSTALL_PREF, false);
        if (!isNewInstall) {
            pref.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return isNewInstall;
    }

    // Reports this installation to the backend
    private class AppDownloadCounter extends AsyncTask<String, String, String> {
        /**
         * Raw backend reply, written on the background thread and only logged afterwards.
         */
        String responsestr;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            String packageName = getApplicationContext().getPackageName();
            responsestr = API.callAPI(FirstAppActivity.this, "http://backend.example/app/SaveAppCount.php",packageName);
            Log.i("response_login", "response_login:" + responsestr);
            // The reply travels through responsestr rather than the task result, which is always
            // null.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Log.i("res_que", "res_que : " + responsestr);
        }
    }

    // Loads the grid of promoted apps
    private class getData extends AsyncTask<String, String, String> {
        /**
         * Raw backend reply, written in doInBackground and parsed in onPostExecute.
         */
        String responsestr;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String packageName = getApplicationContext().getPackageName();
            responsestr = API.callAPI(FirstAppActivity.this, "http://backend.example/app/GetAppGrid.php",packageName);
            Log.i("response_login", "response_login:" + responsestr);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("res_que", "res_que : " + responsestr);
            // A fresh list is built on every run; a null response leaves it empty, and the grid is
            // still set up with no items.
            appLists = new ArrayList<>();

            if (responsestr != null) {
                String appIcon;
                String appName;
                String appPackageName;

                try {
                    JSONObject jsonObjectMain = new JSONObject(responsestr);
                    // A missing "data" key or item field throws JSONException, caught below, so
                    // any entries parsed before the failure stay in appLists and are still shown.
                    if (jsonObjectMain.getJSONArray("data") != null) {
                        JSONArray jSONArraylist = jsonObjectMain.getJSONArray("data");
                        for (int i = 0; i < jSONArraylist.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jSONArraylist.get(i);
                            appName = jsonObject.getString("appName");
                            appIcon = jsonObject.getString("appIcon");
                            appPackageName = jsonObject.getString("appPackageName");
                            appLists.add(new AppData(appName, appPackageName, appIcon));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapterStart = new DataAdapter(getApplicationContext(), appLists);
            recyclerView.setHasFixedSize(true);
            // Four columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapterStart);
            recyclerView.addOnItemTouchListener(new DataAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new DataAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // position indexes appLists, the same list the adapter was given, so the
                    // tapped cell maps to its app.
                    String pkgname = appLists.get(position).getAppPackageName();
                    // Opens the store details page for the tapped app's package through an
                    // ACTION_VIEW intent.
                    Intent btnclick = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkgname));
                    startActivity(btnclick);
                }
                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }
    }
}
