/*
 * Plays one stream full screen. setUrlStream keeps the URL in App's static urlStreamApp and
 * onCreate reads it back, so a caller must set it before starting the activity; the last URL set
 * wins, and the screen stays on while it plays.
 */
package ir.garlevan.ayastv;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Full-screen player. It plays the stream URL that the section screens set through setUrlStream
 * before they start it.
 */
public class videoMulti extends AppCompatActivity {

    public static void setUrlStream(String url) {
        App.urlStreamApp = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(App.urlStreamApp));
        videoView.start();
    }
}
