/*
 * Turns a page URL into a list of downloadable formats. Start rejects URLs matching
 * DISABLE_DOWNLOADING and otherwise shows a progress dialog and queries an external extraction
 * service in a background task. GetUrls reads the reply, shows a toast for the listed error codes,
 * and otherwise calls GenerateUI, which builds a dialog listing one label per format. Choosing an
 * item derives a file extension from its label and hands the item's id, the title and that
 * extension to FetchFile.Downloading. All shared state is held in static fields, so Start must run
 * before GetUrls and GenerateUI, and a newer call overwrites what an earlier one set.
 */
package appvideo.downplayer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratingLinks {

    /**
     * Created in Start and dismissed when GetUrls delivers its result.
     */
    public static ProgressDialog pd;
    public static Dialog dialog;
    public static Context Mcontext;
    public static final String API_URL = "https://www.saveitoffline.com/process/?url=%1$s&type=json";

    //Here you have to add websites url which you want to disable.
    public static final String[] DISABLE_DOWNLOADING =
            new String[]{
                    "youtube.com",
                    "youtu.be"
            };
    /**
     * 1 lets Start send the request, 0 blocks it; static, so it is shared by every call.
     */
    static int allowed=1;

    public static void Start(final Context context, String data, String title) {
        // Reset on every call because allowed is static and would otherwise keep a block from an
        // earlier URL.
        allowed = 1;
        // Matching is by substring, so a listed host appearing anywhere in the text, even inside a
        // query parameter, blocks the URL.
        for (int i = 0; i < DISABLE_DOWNLOADING.length; i++) {
            if (data.contains(DISABLE_DOWNLOADING[i])) {
                allowed = 0;
            }
        }

        // Stored before the branch so both the toast and the later dialogs use the most recent
        // caller's context.
        Mcontext = context;
        if (allowed == 1) {
            pd = new ProgressDialog(context);
            pd.setMessage("Generating Link");
            pd.show();
            Log.e("data", data);
            // The whole URL, encoded as one query value, fills %1$s in API_URL as the request target.
            new GetUrls().execute(String.format(API_URL, Uri.encode(data)));
        } else {
            utilities.ShowToast(Mcontext,"We cannot allow to download videos form this website");
        }
    }

    public static class GetUrls extends AsyncTask<String, Void, JSONObject> {
        JSONParser jsonParser = new JSONParser();

        @Override
        protected JSONObject doInBackground(String... args) {
            // args[0] is the formatted request URL built in Start.
            return jsonParser.getOJSONFromUrl(args[0]);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Log.e("ERROR", json.toString());
            pd.dismiss();
            String error = "";
            try {
                // A reply without an "error" key throws here; the exception is caught and error
                // stays empty, so the reply goes on to GenerateUI.
                error = json.getString("error");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These are substring checks, so any error text containing "miss" is also treated as
            // unsupported.
            if (error.contains("not-supported") || error.contains("no_media_found") || error.contains("miss")) {
                utilities.ShowToast(Mcontext,"Url Is Not Supported");
            } else {
                try {
                    GenerateUI(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing thumbnail, title or urls key, or a urls entry without a label,
                    // ends here with the same toast as an unsupported URL.
                    utilities.ShowToast(Mcontext,"Url Is Not Supported");
                }
            }
        }
    }


    /**
     * Reads thumbnail, title and urls first, throwing JSONException if any is absent, so no dialog
     * is built for an incomplete reply.
     */
    public static void GenerateUI (final JSONObject data) throws JSONException {
        String thumbnail = data.getString("thumbnail");
        final String title = data.getString("title");
        final JSONArray urls = data.getJSONArray("urls");

        dialog = new Dialog(Mcontext);
        dialog.setContentView(R.layout.download_dialog);
        dialog.setTitle("Title...");

        TextView text = (TextView) dialog.findViewById(R.id.text);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        ListView list = (ListView) dialog.findViewById(R.id.ListView);
        // One label per urls entry, in the same order, so a list position maps straight back to
        // its entry.
        String[] items = new String[urls.length()];

        text.setText(title);


        // An empty thumbnail leaves the image view as the layout defines it.
        if (!thumbnail.equals("")) {
            Picasso.with(Mcontext).load(thumbnail).resize(100,100).centerCrop().into(image);
        }

        for (int i = 0; i < urls.length(); i++) {
            String x = urls.getJSONObject(i).getString("label");
            // Only the displayed text changes; the click handler reads the original label from
            // urls.
            if (x.contains("(audio - no video) webm")) {
                x = x.replace("(audio - no video) webm", "mp3");
            }

            items[i] = x;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Mcontext, android.R.layout.simple_list_item_1, items);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes urls directly, since items was filled in the same order.
                    JSONObject data = urls.getJSONObject(position);
                    String extention = ".mp4";

                    // The first match wins, and .mp4 is used when none match. "p - webm" is
                    // checked before " webm", so video labels such as " 720p - webm" get .webm.
                    // Other webm labels, such as "(audio - no video) webm", get .mp3.
                    if (data.getString("label").contains(" mp4")){
                        extention = ".mp4";
                    } else if (data.getString("label").contains(" mp3")) {
                        extention = ".mp3";
                    } else if (data.getString("label").contains("p - webm")) {
                        extention = ".webm";
                    } else if (data.getString("label").contains(" webm")) {
                        extention = ".mp3";
                    } else if (data.getString("label").contains(" m4a")) {
                        extention = ".m4a";
                    } else if (data.getString("label").contains(" 3gp")) {
                        extention = ".3gp";
                    } else if (data.getString("label").contains(" flv")) {
                        extention = ".flv";
                    }

                        // Passes the entry's id, the page title and the chosen extension; the
                        // dialog is dismissed only if reading the id and this call complete
                        // without a JSONException.
                        FetchFile.Downloading(Mcontext, data.getString("id"), title, extention);
                        dialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();

    }
}
