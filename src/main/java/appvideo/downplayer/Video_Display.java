/*
 * Plays a local video file with the system play, pause and seek controls; the path comes from the
 * intent, and playback is asked to begin as soon as the view is set up.
 */
package appvideo.downplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the local video file whose path comes in the "url" extra.
 */
public class Video_Display extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_display);
        VideoView video = (VideoView) findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("url"));
        video.start();
    }
}
