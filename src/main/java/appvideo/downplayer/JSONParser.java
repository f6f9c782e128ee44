package appvideo.downplayer;

import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking fetch of a JSON reply, so it must run off the main thread.
 */
public class JSONParser {

    /**
     * Returns the body at url as a JSONObject. A failed fetch or a body that is not a JSON object
     * gives an empty JSONObject, so the caller's own checks decide what to show.
     */
    public JSONObject getOJSONFromUrl(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = new OkHttpClient().newCall(request).execute();
            String body = response.body().string();
            Log.i("JSONParser", "body:" + body);
            return new JSONObject(body);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
