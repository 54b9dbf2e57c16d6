package lantevik.welmetro.activity;

import app.handlers.YouTubePlayerInitListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.BaseActivity;

import androidx.activity.EdgeToEdge;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import lantevik.welmetro.R;

/**
 * Plays a trailer: the YouTube video whose id comes in the stream_id extra, with the app's own
 * player controls.
 */
public class YouTubePlayerActivity extends BaseActivity {

    public YouTubePlayerView youTubePlayerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_youtube_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // The view follows this screen's lifecycle: it pauses and releases the player itself.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.setEnableAutomaticInitialization(false);
        View controls = youTubePlayerView.inflateCustomPlayerUi(R.layout.layout_youtube_controls);
        youTubePlayerView.initialize(new YouTubePlayerInitListener(this, controls, getIntent().getStringExtra("stream_id")));
    }

    @Override
    public void onDestroy() {
        youTubePlayerView.release();
        super.onDestroy();
    }
}
