/*
 * Same channel-and-guide screen as EPGOneActivity, for its second layout. selectPosition is the
 * entry point: it stores the index, scrolls to it and calls loadEpg. loadEpg sends the same
 * get_short_epg request through BackgroundTask. showEpg only forwards to EPGOneActivity.showEpg,
 * so both screens render guide rows the same way.
 */
package lantevik.welmetro.activity;

import app.welmetro.adapter.MultiTypeAdapter;

import androidx.core.view.ViewCompat;

import app.handlers.AsyncLoadTask;
import app.handlers.InsetsPaddingListener;
import app.iptv.loader.BackgroundTask;
import app.support.dispatch.ActionDispatcher;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamCache;

import model.StreamItem;
import prefs.AppPreferences;

import java.util.ArrayList;

import lantevik.welmetro.R;

/**
 * EPG screen, second style: the channels of one category (cat_id, cat_name extras) and the guide
 * of the selected channel, loaded through ActionDispatcher type 12.
 */
public class EPGTwoActivity extends BaseActivity {

    /** The category whose channels are listed. */
    public String channelId = "0";
    public StreamCache epgLoader;
    public AppPreferences sharedPref;
    public ArrayList items;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    /** Shown while the guide of a channel loads. */
    public ProgressBar progressBar;
    public int selectedPosition = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_epg_two;
    }

    /** Selects the channel at position, scrolls to it and loads its guide. */
    public final void selectPosition(int position) {
        // With no channels, selectedPosition stays unchanged and nothing loads.
        if (items.isEmpty()) {
            return;
        }
        // The position is not range-checked here or in loadEpg; callers must pass an index below
        // items.size().
        selectedPosition = position;
        recyclerView.scrollToPosition(position);
        loadEpg(position);
    }

    /** Requests the guide of the channel at position; the result goes to showEpg. */
    public final void loadEpg(int position) {
        // Unlike EPGOneActivity, the offline check comes before the name update, so offline the
        // channel title is not changed.
        if (items.isEmpty() || !NetworkUtils.isConnected(this)) {
            return;
        }
        StreamItem channel = (StreamItem) items.get(position);
        ((TextView) findViewById(R.id.tv_channel_name)).setText(channel.name);
        // Same request parameters as EPGOneActivity: action, the stream_id key, the channel's
        // streamId and the stored credentials.
        new BackgroundTask(this, new ActionDispatcher(this, 12), AppHelper.buildEpgRequest(
                "get_short_epg", "stream_id", channel.streamId,
                sharedPref.getUserName(), sharedPref.getUserPassword())).execute();
    }

    /** Lists the guide entries, or shows the empty note when there are none (null). */
    public static void showEpg(EPGTwoActivity activity, ArrayList epgList) {
        // Works because EPGTwoActivity is a BaseActivity; activity_epg_two must contain
        // ll_epg_list and ll_epg_empty, or the lookups in showEpg return null.
        EPGOneActivity.showEpg(activity, epgList);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(12));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.pickRandom(this));

        Intent intent = getIntent();
        channelId = intent.getStringExtra("cat_id");
        ((TextView) findViewById(R.id.tv_page_title)).setText(intent.getStringExtra("cat_name"));

        epgLoader = new StreamCache(this);
        sharedPref = new AppPreferences(this, 24);
        items = new ArrayList<>();

        progressView = findViewById(R.id.pb_loading);
        // Kept in a field, where EPGOneActivity looks progress_bar up on each load.
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.rv_channels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Started last, once items, the views and the preferences are set up.
        new AsyncLoadTask(this).execute();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once; this layout has no back arrow wired up, so the key is
        // the way out.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
