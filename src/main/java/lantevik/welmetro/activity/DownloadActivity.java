/*
 * Sets up a landscape screen with a two-column grid and an empty-state frame, and lets setEmpty
 * switch between them. onCreate wires the views, the shared database, the preferences and a
 * progress dialog, then starts ActivityTask kind 4's expiry check. The list starts empty in
 * onCreate, and setEmpty reads its size to choose which view is shown. onDestroy closes the dialog
 * if it is still open.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityTask;
import app.handlers.InsetsPaddingListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;

import model.DownloadItem;
import prefs.AppPreferences;

import java.util.ArrayList;

import lantevik.welmetro.R;

/**
 * Landscape screen listing the downloaded movies whose file is still in the app's temp folder.
 * A tap plays the file.
 */
public class DownloadActivity extends BaseActivity {

    public StreamDatabase dbHelper;
    public AppPreferences sharedPref;
    public ArrayList<DownloadItem> arrayList;
    public RecyclerView recyclerView;
    public FrameLayout emptyView;
    public ProgressDialog progressDialog;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_download;
    }

    /** Shows either the list or the empty layout. */
    public final void setEmpty() {
        // Call only after onCreate has set arrayList, recyclerView and emptyView; before that,
        // each of them is null.
        if (!arrayList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Clears the frame first so that repeated calls to the empty branch leave one empty
            // layout, not several stacked copies.
            emptyView.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout_ attributes on the empty layout's root are ignored, so
            // it takes the FrameLayout's default layout params when added.
            View empty = inflater.inflate(R.layout.layout_empty, null);
            // Empty state is shown without its reload button
            empty.findViewById(R.id.lyt_reload).setVisibility(View.GONE);
            emptyView.addView(empty);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        // The insets listener and the lookups below only work because super.onCreate has already
        // set the layout from getLayoutId.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(12));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.pickRandom(this));
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 13));
        // TV boxes get no on-screen back arrow; the remote's back key reaches onKeyDown instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        dbHelper = StreamDatabase.getInstance(this);
        sharedPref = new AppPreferences(this, 24);
        progressDialog = new ProgressDialog(this);
        arrayList = new ArrayList<>();

        emptyView = findViewById(R.id.frm_empty);
        recyclerView = findViewById(R.id.rv_streamList);
        // Two columns per row, so a list of 5 downloads fills three rows with the last one half
        // full.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        new ActivityTask(this, 4).startExpiryCheck();
    }

    @Override
    public final void onDestroy() {
        // Cancels an open dialog before the window goes away, so it is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true, so the base class never sees the key; every
        // other key goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
