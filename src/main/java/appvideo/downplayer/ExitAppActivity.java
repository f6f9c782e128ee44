/*
 * Shows an exit screen asking the user to confirm quitting, with a grid of other apps fetched from
 * a web service and, when Constval.isShow is set, a native ad. onCreate wires both buttons, starts
 * the ad request and launches getExitData, which posts the package name through API.callAPI on a
 * background thread and then, on the UI thread, parses the JSON into AppData items for a
 * three-column RecyclerView. Tapping a grid item opens its store listing; the back key is
 * swallowed, so the buttons are the only way out.
 */
package appvideo.downplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAppActivity extends AppCompatActivity {
    private DataAdapter adapterStart = null;
    private RecyclerView recyclerView;
    private ArrayList<AppData> appLists;
    /**
     * Shared with nativeAdListener, which reads the loaded ads back from this same instance.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();            // get NativeAds list
            NativeAdDetails adsDetails = null;
            // Only the first ad is used; with an empty list the method returns without touching
            // the layout.
            if(ads.size()>0){
                adsDetails = ads.get(0);
            }
            if(adsDetails==null){
                return;
            }

            // The image and text views are built in code and appended to nativeAdLayout, so each
            // received ad adds two children.
            LinearLayout parent = (LinearLayout)findViewById(R.id.nativeAdLayout);

            parent.setOrientation(LinearLayout.VERTICAL);
            ImageView img = new ImageView(ExitAppActivity.this);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            imgLayoutParams.gravity = Gravity.CENTER;
            img.setLayoutParams(imgLayoutParams);
            img.setImageBitmap(adsDetails.getImageBitmap());         //set ad image bitmap to imageView
            parent.addView(img);

            TextView txtView= new TextView(ExitAppActivity.this);

            StringBuilder sb = new StringBuilder();
            sb.append("Title: "+adsDetails.getTitle()+"\n\n"); //title
            sb.append("Rating: "+adsDetails.getRating()+"\n\n"); //rating
            // The same LayoutParams object is reused for the text view, so both share full width,
            // wrapped height and centred gravity.
            imgLayoutParams.gravity = Gravity.CENTER;
            txtView.setLayoutParams(imgLayoutParams);
            txtView.setText(sb);
            parent.addView(txtView);

            // Registers the whole layout, so a tap anywhere in it counts as an ad click.
            adsDetails.registerViewForInteraction(parent);

        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // On failure a plain message is appended where the ad would go.
            LinearLayout parent = (LinearLayout)findViewById(R.id.nativeAdLayout);

            TextView txtView= new TextView(ExitAppActivity.this);
            txtView.setText("Error while loading Native Ad");
            parent.addView(txtView);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_view_exit);

        // The ad is requested only when the flag is true; the preferences ask for one ad and have
        // the library download its images.
        if(Constval.isShow){
            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(1)
                    .setAutoBitmapDownload(true)
                    .setPrimaryImageSize(2), nativeAdListener);
        }

        Button btn_yes=(Button)findViewById(R.id.btn_yes);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, then System.exit ends the process.
                finishAffinity();
                System.exit(0);
                finish();
            }
        });
        Button btn_no=(Button)findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining relaunches FirstAppActivity and closes this screen.
                Intent iv=new Intent(ExitAppActivity.this,FirstAppActivity.class);
                startActivity(iv);
                finish();
            }
        });
        new getExitData().execute();
    }

    /**
     * Empty override: the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * The network call runs in doInBackground, and its result reaches onPostExecute through the
     * responsestr field rather than the return value, which is always null.
     */
    private class getExitData extends AsyncTask<String, String, String> {
        String responsestr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String packageName = getApplicationContext().getPackageName();
            // A null result here means the request threw an IOException.
            responsestr  = API.callAPI(ExitAppActivity.this, "http://apps.example/api/GetAppGrid.php", packageName);
            Log.i("response_login", "response_login:" + responsestr);
            return null;
        }


        @Override
        protected void onPostExecute(String jsonStr) {
            Log.i("res_que", "res_que : " + responsestr);
            // A fresh list on each run; a null response leaves it empty and the grid shows
            // nothing.
            appLists=new ArrayList<>();
            if (responsestr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responsestr);
                    // getJSONArray throws JSONException when data is missing or not an array,
                    // landing in the catch below; a missing field in any entry likewise ends the
                    // loop, keeping the items already added.
                    if(jsonObj.getJSONArray("data")!=null){
                        JSONArray jArray=jsonObj.getJSONArray("data");
                        for(int i=0;i<jArray.length();i++){
                            // Each entry needs appName, appIcon and appPackageName strings;
                            // AppData takes them in the order name, package, icon.
                            JSONObject jsonObject = (JSONObject) jArray.get(i);
                            String appName = jsonObject.getString("appName");
                            String appIcon = jsonObject.getString("appIcon");
                            String appPackage = jsonObject.getString("appPackageName");
                            appLists.add(new AppData(appName, appPackage, appIcon));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The adapter gets the same appLists instance that the click handler indexes by
            // position.
            adapterStart=new DataAdapter(getApplicationContext(),appLists);
            recyclerView.setHasFixedSize(true);
            // use a vertical grid layout manager with 3 columns
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),3,GridLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(mLayoutManager);

            // specify an adapter
            recyclerView.setAdapter(adapterStart);
            // RecyclerTouchListener turns taps into item positions, which index appLists directly.
            recyclerView.addOnItemTouchListener(new DataAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new DataAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    AppData app = appLists.get(position);

                    String str=app.getAppPackageName();
                    // Opens the store listing for the tapped app's package with an ACTION_VIEW
                    // intent, letting the system choose the handler.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + str) ));
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }

    }
}
