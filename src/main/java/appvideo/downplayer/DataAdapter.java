/*
 * Fills a RecyclerView grid from a list of AppData and turns touches on its cells into click
 * callbacks. onCreateViewHolder inflates row_app and keeps its icon and label views in a
 * ViewHolder, and onBindViewHolder copies the entry at that position into them, loading the icon
 * address through Picasso. The list is kept by reference, so getItemCount reports its size at the
 * moment of each call. RecyclerTouchListener is attached to the RecyclerView separately and sees
 * the touch stream before the rows do. It reports a tap or a long press with the adapter position
 * of the child under the finger.
 */
package appvideo.downplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid adapter over the promoted apps: each cell shows the app's icon and name. Taps reach the
 * screens through RecyclerTouchListener, with the tapped row's adapter position.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AppData> list;

    public DataAdapter(Context context, ArrayList<AppData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout params from
        // the grid and leaves attaching it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppData app = list.get(position);
        holder.tv_app.setText(app.getAppName());
        // A recycled holder still shows its previous icon, so the placeholder is set on every bind
        // and stays until the new image arrives.
        Picasso.with(context).load(app.getAppIcon()).placeholder(R.drawable.icon_app).into(holder.img_app);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_app;
        TextView tv_app;

        public ViewHolder(View view) {
            super(view);
            img_app = (ImageView) view.findViewById(R.id.img_app);
            tv_app = (TextView) view.findViewById(R.id.tv_app);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap on a row into ClickListener.onClick, and a long press into onLongClick, each
     * with that row's adapter position. The touch itself is left to the RecyclerView.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Claiming the tap-up makes gestureDetector.onTouchEvent return true for the
                // lifting event of a tap, and that is the signal onInterceptTouchEvent uses to
                // fire onClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because the checks before it short-circuit, the detector only receives events that
            // land on a child while a listener is set.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling and the rows' own
            // handling go on as usual, and this listener's onTouchEvent is not called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
