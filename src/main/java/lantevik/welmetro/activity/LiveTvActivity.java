/*
 * Acts as a pass-through screen: it forces landscape, sets up the window, then starts
 * ExoPlayerLiveActivity with a bootstrap flag and the requested page type, and finishes itself so
 * it does not stay on the back stack.
 */
package lantevik.welmetro.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;

import androidx.nemosofts.BaseActivity;

import lantevik.welmetro.R;

import androidx.activity.EdgeToEdge;

public class LiveTvActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.setupWindow(this);

        String stringPT = getIntent().getStringExtra("pageType");
        // A missing or empty pageType extra falls back to "online", so the player always gets a
        // non-empty page type.
        if (null == stringPT || stringPT.isEmpty()) {
            stringPT = "online";
        }

        Intent intent = new Intent(this, ExoPlayerLiveActivity.class);
        intent.putExtra("extra_live_bootstrap", true);
        intent.putExtra("extra_live_page_type", stringPT);
        startActivity(intent);
        finish();
    }
}
