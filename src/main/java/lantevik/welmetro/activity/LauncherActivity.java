package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.LauncherDialogClickListener;
import app.handlers.PlayerEventRouter;
import app.welmetro.helpers.DispatchTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.NetworkUtils;

import androidx.activity.EdgeToEdge;

import app.executor.RandomHolder;
import app.iptv.cache.StreamDatabase;
import app.iptv.loader.SaveTask;

import model.Source;

import lantevik.welmetro.R;

/**
 * Start screen. It shows the splash, plays the intro clip when splash_audio is on, then logs a
 * saved Xtream or stream user in again, or hands over to DialogActivity, which routes by the
 * stored login type.
 */
public class LauncherActivity extends BaseActivity {

    public static final int requestCode = 0;

    public AppPreferences preferences;
    public StreamDatabase dbHelper;
    public View loadingView;
    private ExoPlayer player;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        preferences = new AppPreferences(this, 24);
        dbHelper = StreamDatabase.getInstance(this);
        loadingView = findViewById(R.id.pb_loading);

        // The intro clip plays once; PlayerEventRouter kind 2 calls openNextScreen when it ends or
        // fails, so a missing clip never holds up the start.
        if (preferences.sharedPreferences.getBoolean("splash_audio", true)) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventRouter(this, 2));
            player.setMediaItem(MediaItem.fromUri("asset:///intro.wav"));
            player.prepare();
            player.play();
        } else {
            openNextScreen();
        }
    }

    /**
     * The next step after the splash. Offline, an error dialog offers retry or close. A saved
     * one_ui or stream user with autologin is logged in again (DispatchTask kind 3 stores the
     * result and opens the home); every other case goes to DialogActivity with an empty "from".
     */
    public void openNextScreen() {
        releasePlayer();
        if (isFinishing()) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.err_internet_not_connected)
                    .setMessage(R.string.connect_stable)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, new LauncherDialogClickListener(this, 0))
                    .setNegativeButton(R.string.btn_close, new LauncherDialogClickListener(this, 1))
                    .show();
            return;
        }
        String loginType = preferences.getLoginType();
        if ((loginType.equals("one_ui") || loginType.equals("stream"))
                && preferences.sharedPreferences.getBoolean("islogged", false)
                && preferences.sharedPreferences.getBoolean("autologin", false)) {
            Source user = null;
            for (Object item : dbHelper.getUsers()) {
                if (((Source) item).id.equals(preferences.getUserId())) {
                    user = (Source) item;
                }
            }
            if (user != null) {
                loadingView.setVisibility(View.VISIBLE);
                new SaveTask(new DispatchTask(this, new ProgressDialog(this), user.userName, user.userPass,
                        user.userUrl, user.userType, 3), user.userUrl,
                        RandomHolder.buildUrl(user.userName, user.userPass)).execute();
                return;
            }
        }
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("from", "");
        startActivity(intent);
        finish();
    }

    /** Error dialog, button 0: runs the step again. */
    public void retry() {
        openNextScreen();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
