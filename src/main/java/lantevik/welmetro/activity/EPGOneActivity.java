/*
 * Shows one category's channels in a vertical list beside the short guide of the selected channel.
 * refreshView scrolls to selectedPosition and calls loadEpg, which shows the channel's name. When
 * online, loadEpg then sends a get_short_epg request for its streamId with the stored user name
 * and password through BackgroundTask. The EpgLoadListener hides the spinner and passes the result
 * to showEpg, which rebuilds the guide rows. showEpg is static and takes any BaseActivity, so
 * EPGTwoActivity reuses it for its own layout.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;
import app.welmetro.adapter.MultiTypeAdapter;

import androidx.core.view.ViewCompat;

import app.callback.EpgLoadListener;
import app.handlers.AsyncLoadTask;
import app.handlers.InsetsPaddingListener;
import app.iptv.loader.BackgroundTask;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamCache;

import model.EpgItem;
import model.StreamItem;
import prefs.AppPreferences;

import java.util.ArrayList;

import lantevik.welmetro.R;

/**
 * EPG screen, first style: the channels of one category (cat_id, cat_name extras) on the left and
 * the programme guide of the selected channel beside them.
 */
public class EPGOneActivity extends BaseActivity {

    /** The category whose channels are listed. */
    public String channelId = "0";
    public StreamCache epgLoader;
    public AppPreferences sharedPref;
    /**
     * Raw list; loadEpg casts each element it reads to StreamItem, so only StreamItem objects may
     * be stored here.
     */
    public ArrayList items;
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    /**
     * Index into items; loadEpg reads it without a bounds check, so it must stay below
     * items.size().
     */
    public int selectedPosition = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_epg_one;
    }

    /** Shows the selected channel once the list is bound. */
    public final void refreshView() {
        // Scrolls before loading, so the selected row is on screen while its guide is fetched.
        recyclerView.scrollToPosition(selectedPosition);
        loadEpg();
    }

    /** Shows the name of the selected channel and requests its guide. */
    public final void loadEpg() {
        // Guards items.get below: with no channels, no index is valid and nothing is shown.
        if (items.isEmpty()) {
            return;
        }
        StreamItem channel = (StreamItem) items.get(selectedPosition);
        ((TextView) findViewById(R.id.tv_channel_name)).setText(channel.name);
        // Offline, the name is already updated but no request is sent, so the guide keeps the
        // previous channel's rows.
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        new BackgroundTask(this, new EpgLoadListener() {
            @Override
            public void onStart() {
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd(String result, ArrayList list) {
                // A result that arrives after the screen started finishing is dropped, so no views
                // of a closing activity are touched.
                if (isFinishing()) {
                    return;
                }
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // An empty result is passed as null, so showEpg shows the empty note instead of an
                // empty list.
                showEpg(EPGOneActivity.this, list.isEmpty() ? null : list);
            }
        }, AppHelper.buildEpgRequest("get_short_epg", "stream_id", channel.streamId,
                sharedPref.getUserName(), sharedPref.getUserPassword())).execute();
    }

    /** Lists the guide entries (times in the user's time format, then title), or the empty note when there are none (null). */
    public static void showEpg(BaseActivity activity, ArrayList epgList) {
        LinearLayout list = activity.findViewById(R.id.ll_epg_list);
        // Removes the previous channel's rows first; without this, guides would pile up as the
        // selection changes.
        list.removeAllViews();
        if (epgList == null) {
            activity.findViewById(R.id.ll_epg_empty).setVisibility(View.VISIBLE);
            return;
        }
        activity.findViewById(R.id.ll_epg_empty).setVisibility(View.GONE);
        // Reads the 24-hour setting once per call, not once per row.
        boolean is24Hour = new AppPreferences(activity, 24).is24HourFormat();
        for (Object entry : epgList) {
            EpgItem item = (EpgItem) entry;
            TextView row = new TextView(activity);
            // Each row is the start time, " - ", the end time, two spaces, then the title decoded
            // from Base64; both times use the format chosen above.
            row.setText(FormatUtils.getTimestamp(item.start, is24Hour) + " - " + FormatUtils.getTimestamp(item.end, is24Hour)
                    + "  " + EncrypterUtils.decodeBase64(item.title));
            list.addView(row);
        }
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
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 14));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Replaces the "0" default; a missing cat_id extra leaves channelId null.
        channelId = intent.getStringExtra("cat_id");
        ((TextView) findViewById(R.id.tv_page_title)).setText(intent.getStringExtra("cat_name"));

        epgLoader = new StreamCache(this);
        sharedPref = new AppPreferences(this, 24);
        items = new ArrayList<>();

        progressView = findViewById(R.id.pb_loading);
        recyclerView = findViewById(R.id.rv_channels);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Started last, after items, the views and the preferences exist, since the task is given
        // this activity and may use them.
        new AsyncLoadTask(this).execute();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
