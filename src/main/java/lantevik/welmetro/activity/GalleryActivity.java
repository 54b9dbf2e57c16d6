/*
 * Landscape screen that shows, in a staggered grid, items for the "tmdb_id" passed in its intent.
 * onCreate sets up the grid and, when the device is online, starts a BackgroundTask with that id
 * and an Action. When offline, it sets message to the network error text and calls updateViewState
 * at once. updateViewState shows the grid when items is non-empty and otherwise an empty box
 * carrying message; both branches hide the progress bar.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import actions.Action;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.loader.BackgroundTask;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class GalleryActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Text placed in the empty box; in the code shown, only the offline branch of onCreate assigns
     * it.
     */
    public String message;
    public ArrayList items;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frame_sub_content), new InsetsPaddingListener(25));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.frame_sub_content).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.ll_add_app_back).setOnClickListener(new SwitchClickListener(this, 16));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_add_app_back).setVisibility(View.GONE);
        }

        items = new ArrayList<>();
        emptyContainer = findViewById(R.id.md_empty_container);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.rl_recycle_vertical);

        // Orientation 1 is StaggeredGridLayoutManager.VERTICAL, giving a vertical grid with 6
        // spans on a TV box and 5 elsewhere.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                DeviceUtils.isTvBox(this) ?  6 : 5, 1
        );
        layoutManager.assertNotInLayoutOrScroll(null);
        // 2 is GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS; setGapStrategy and requestLayout run only
        // when the manager holds a different strategy.
        int gapStrategy = 2;
        if (gapStrategy != layoutManager.getGapStrategy()) {
            layoutManager.setGapStrategy(gapStrategy);
            layoutManager.requestLayout();
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        // getStringExtra yields null if the extra is missing, and that value goes to
        // BackgroundTask unchanged.
        String tmdbID = getIntent().getStringExtra("tmdb_id");

        // Offline, no task starts and the screen goes straight to the empty state with the network
        // error text.
        if (!NetworkUtils.isConnected(this)) {
            message = getString(R.string.error_network);
            updateViewState();
            return;
        }

        new BackgroundTask(this , tmdbID , new Action(this, 21)).execute();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_gallery;
    }

    public final void updateViewState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // The progress bar is hidden in both branches, so it goes away whether or not anything
            // loaded.
            progressBar.setVisibility(View.INVISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // Old children are removed so only one empty box remains, and its tv_no_internet text
            // is set to message.
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_box, null);
            TextView tvMsg = emptyView.findViewById(R.id.tv_no_internet);
            tvMsg.setText(message);
            emptyContainer.addView(emptyView);
        }
    }
}
