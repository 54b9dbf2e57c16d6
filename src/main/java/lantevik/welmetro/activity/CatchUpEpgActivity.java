/*
 * Requests the archived programmes of one channel and holds them in public lists on a landscape
 * screen. onCreate reads the channel id and name from the intent, sets the title, creates the
 * three lists and the date format, then, if online, runs a BackgroundTask posting
 * get_simple_data_table for that stream id with the saved credentials, passing ActionDispatcher
 * mode 8 along with it. Offline it goes straight to the empty layout. The lists and views are
 * public so the dispatcher can fill and show them from outside.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;
import app.welmetro.item.DateItem;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.iptv.loader.BackgroundTask;
import app.support.dispatch.ActionDispatcher;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import model.CatchUpItem;
import prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import lantevik.welmetro.R;

/**
 * Landscape screen with the archived programmes of one channel: a strip of days on top and the
 * programmes of the chosen day below. The channel comes in the stream_id, stream_name and
 * stream_icon extras.
 */
public class CatchUpEpgActivity extends BaseActivity {

    /**
     * Starts as "0" but is overwritten by the stream_id extra in onCreate, which gives null if the
     * extra is absent.
     */
    public String streamId = "0";
    public AppPreferences sharedPref;
    public ProgressDialog progressDialog;
    /** Every archived programme of the channel, as loaded. */
    public ArrayList<CatchUpItem> arrayList;
    /** The programmes of the chosen day, as listed. */
    public ArrayList<CatchUpItem> matches;
    /**
     * Created empty in onCreate; nothing in this class fills it.
     */
    public ArrayList<DateItem> dateList;
    /** Parses the start and end of a programme. */
    public SimpleDateFormat epgFormat;
    public View loadingView;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_catch_up_epg;
    }

    /** Shows the programme list when hasData is true, otherwise the empty layout. */
    public final void setEmpty(boolean hasData) {
        // Unlike the category screen's setEmpty, the caller says whether there is data, and no
        // focus is requested on a TV box.
        if (hasData) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps a single empty view if this is called more than once.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the container's default layout params apply when it
            // is added.
            View emptyView = inflater.inflate(R.layout.layout_empty, null);
            // Empty state is shown without its reload button
            emptyView.findViewById(R.id.lyt_reload).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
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
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 10));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        // The title is the catch-up string, " | ", then the stream_name extra; a missing extra
        // shows as the text "null", since string concatenation turns null into that.
        Intent intent = getIntent();
        streamId = intent.getStringExtra("stream_id");
        ((TextView) findViewById(R.id.tv_page_title))
                .setText(getString(R.string.live_catch_up) + " | " + intent.getStringExtra("stream_name"));

        sharedPref = new AppPreferences(this, 24);
        progressDialog = new ProgressDialog(this);
        arrayList = new ArrayList<>();
        matches = new ArrayList<>();
        dateList = new ArrayList<>();
        // Pattern yyyy-MM-dd HH:mm:ss in the device locale and, with no zone set, the device time
        // zone, so times written for another zone would be read shifted.
        epgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        loadingView = findViewById(R.id.pb_loading);
        emptyContainer = findViewById(R.id.frm_empty);
        recyclerView = findViewById(R.id.rv_catchup_epg);

        // The request is sent only when online; without a connection the empty layout shows at
        // once and all three lists stay empty.
        if (NetworkUtils.isConnected(this)) {
            // The archive of the channel; the result fills arrayList, then the days and the
            // programmes of the last day are shown.
            new BackgroundTask(this, new ActionDispatcher(this, 8), AppHelper.buildEpgRequest(
                    "get_simple_data_table", "stream_id", streamId,
                    sharedPref.getUserName(), sharedPref.getUserPassword())).execute();
        } else {
            setEmpty(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels a dialog still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and Home calls AppHelper.showExit, each consuming only the key-down event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.showExit(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
