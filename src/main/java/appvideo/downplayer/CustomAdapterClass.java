/*
 * Feeds a grid of downloaded videos: each path becomes a square cell showing a frame pulled from
 * that file, and tapping a cell opens Video_Display with the path. The cell side is computed once
 * from the screen width in the constructor; each getView call inflates a new row, decodes its
 * thumbnail on the spot and wires the click.
 */
package appvideo.downplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapterClass extends BaseAdapter {

    List<String> result =  new ArrayList<String>();
    Context context;
    int width_sc;
    private InterstitialAd interstitialAd;
    private LayoutInflater inflater = null;
    public CustomAdapterClass(DownloadVid_List activity, List<String> paths) {
        result = paths;
        context = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dMetrics = new DisplayMetrics();
        // Dividing the screen width gives the cell side, e.g. 1080 / 3 = 360 pixels; integer
        // division drops any remainder.
        windowmanager.getDefaultDisplay().getMetrics(dMetrics);
        // three thumbnails per row
        this.width_sc = dMetrics.widthPixels / 3;


    }

    @Override
    public int getCount() {
        return result.size();
    }

    public class Holder {
        ImageView img;
        FrameLayout frm;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself boxed as an Integer, not the path; the path is read from
        // result.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.item_row, null);
        holder.img=(ImageView) rowView.findViewById(R.id.image);
        holder.frm = (FrameLayout)rowView.findViewById(R.id.frm);
        // Width and height both use width_sc, so each cell is square.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.width_sc,this.width_sc);
        holder.frm.setLayoutParams(param);
        // Thumbnail errors are caught here, so an unreadable file only leaves its cell blank.
        try {
            holder.img.setImageBitmap(retriveVideoFrameFromVideo(result.get(position)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        Log.e("custom_url",result.get(position));


        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent iv = new Intent(context, Video_Display.class);
                // position is captured per row, so each click sends the path that row was built
                // for.
                iv.putExtra("url", result.get(position));
                context.startActivity(iv);
            }
        });
        return rowView;
    }

    /**
     * Opens the file at videoPath with MediaMetadataRetriever and returns the frame
     * getFrameAtTime() picks, which may be null; any exception is rethrown as a Throwable carrying
     * its message, and the retriever is released either way.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        }
        catch (Exception e)
        {
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String p_videoPath)"
                    + e.getMessage());

        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

}
