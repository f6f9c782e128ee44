/*
 * Posts an app package name as the multipart form field packageName to the given URL and returns
 * the response body as text, or null when the call throws an IOException.
 */
package appvideo.downplayer;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class API {

    public static String callAPI(Context context, String url, String pkgName) {
        String resp = null;
        try {

            MultipartBody multipartBody;
            multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("packageName", pkgName)
                    .build();

            Request request = new Request.Builder().url(url).post(multipartBody).build();
            OkHttpClient okHttpClient = new OkHttpClient();
            okhttp3.Call call = okHttpClient.newCall(request);

            // execute() blocks until the reply arrives, so callers run this off the Android main
            // thread; ExitAppActivity calls it from an AsyncTask.
            okhttp3.Response response = call.execute();
            resp = response.body().string();
            Log.i("responseStr", "responseStr:" + resp);
        } catch (IOException e) {
            e.printStackTrace();

        }

        return resp;
    }
}
