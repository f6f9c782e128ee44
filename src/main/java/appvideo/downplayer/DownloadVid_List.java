/*
 * Lists every file found under the AllVideoDownloader folder on external storage in a grid,
 * alongside a native banner ad. onCreate starts the ad request first, then walks the folder
 * recursively, turns each file into its absolute path and hands the path list to
 * CustomAdapterClass. The ad appears later, when its listener reports it loaded, by inflating a
 * banner layout into the container and registering its clickable views.
 */
package appvideo.downplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadVid_List extends Activity{

	private NativeBannerAd nativeBannerAd;
	private RelativeLayout nativeBannerAdContainer;
	private LinearLayout adView;
    GridView grid;
    String[] fileList;
    List<String> paths = new ArrayList<String>();
    private List<File> files;
    String saveFile = Environment.getExternalStorageDirectory().
    		getAbsolutePath()+"/AllVideoDownloader/";
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
		ShowNativeBanner();

        File filepath = new File(Environment.getExternalStorageDirectory()+"/AllVideoDownloader");
        Log.e("String_path",filepath.getAbsolutePath());
        
        // getListFiles never returns null, so files is always set; when the folder is missing it
        // is an empty list and the grid stays empty.
        if (getListFiles(new File(saveFile)) != null) {
        files = getListFiles(new File(saveFile));
        }
        // Absolute path strings are what the adapter passes to the frame retriever and to the
        // player.
        for(int i = 0;i<files.size();i++){
        	String url = files.get(i).getAbsolutePath();
        	paths.add(url);
        }
        grid=(GridView)findViewById(R.id.grid);
        grid.setAdapter(new CustomAdapterClass(DownloadVid_List.this, paths));
    }

     
    // Collects all files below the given directory, recursing into subdirectories
    private List<File> getListFiles(File parentDir) {
    	 ArrayList<File> inFiles = new ArrayList<>();
    	 File[] files = parentDir.listFiles();
    	 // listFiles() returns null when the path is missing, not a directory or unreadable; then
    	 // a toast is shown and an empty list comes back, and because of the recursion an
    	 // unreadable subfolder also shows it.
    	 if (files != null) {
    	 for (File file : files) {
    	     if (file.isDirectory()) {
    	         inFiles.addAll(getListFiles(file));
    	     } else {
    	         inFiles.add(file);
    	     }
    	 }
    	 }else{
    		 Toast.makeText(DownloadVid_List.this, "No File Downloaded yet",
    	                 Toast.LENGTH_LONG).show();
    	}
		return inFiles;
    }


	/**
	 * Creates a native banner ad with the placement id from string resources, attaches the
	 * listener and starts loading; nothing is drawn until onAdLoaded runs.
	 */
	public void ShowNativeBanner() {
		nativeBannerAd = new NativeBannerAd(DownloadVid_List.this,  getString(R.string.fb_native_banner));

		nativeBannerAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
				Log.e("", "Native ad finished downloading all assets.");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
				Log.e("", "Native ad failed to load: " + adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				if (nativeBannerAd == null || nativeBannerAd != ad) {
					// Ignores callbacks for any ad other than the one held in the field, such as
					// after it was cleared or replaced.
					return;
				}
				// Inflate Native Banner Ad into Container
				nativeBannerAd.unregisterView();

				nativeBannerAdContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
				LayoutInflater inflater = LayoutInflater.from(DownloadVid_List.this);
				// Inflated with attachToRoot false so the container supplies layout params, then
				// added explicitly on the next line.
				adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeBannerAdContainer, false);
				nativeBannerAdContainer.addView(adView);

				// Add the AdChoices icon
				RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
				AdChoicesView adChoicesView = new AdChoicesView(DownloadVid_List.this, nativeBannerAd, true);
				// Index 0 puts the AdChoices view first in its container.
				adChoicesContainer.addView(adChoicesView, 0);

				// Create native UI using the ad metadata.
				TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
				TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
				TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
				AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
				Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

				// Setting the Text.
				nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
				// INVISIBLE keeps the button's space in the layout when the ad has no call to
				// action.
				nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
				nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
				sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

				// Title and call-to-action are the clickable areas.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				// Only the title and call-to-action react to taps; the icon view is handed over to
				// show the ad image.
				nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

				Log.d("c","Native ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
				Log.d("","Native ad clicked!");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
				Log.d("d","Native ad impression logged!");
			}
		});

		// Request an ad
		nativeBannerAd.loadAd();
	}
}
