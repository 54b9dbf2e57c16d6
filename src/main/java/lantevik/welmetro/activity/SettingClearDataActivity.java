/*
 * Shows a two-column grid of clear-data entries. The first entry is a cache entry labelled with
 * the combined size of the internal and external cache directories, and five recent/seek entries
 * follow only for the "one_ui" and "stream" login types. onCreate measures the cache once and then
 * builds the grid through refreshList. clearData shows the progress dialog and posts a
 * ClearDataRunnable to the main looper 500 ms later. refreshList rebuilds the same items list in
 * place, and after the first call it notifies the existing adapter instead of creating a new one.
 */
package lantevik.welmetro.activity;

import tasks.ClearDataRunnable;

import prefs.AppPreferences;

import app.welmetro.ui.SwitchClickListener;

import app.handlers.InsetsPaddingListener;
import app.handlers.MultiCallback;

import app.welmetro.adapter.MultiTypeAdapter2;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.SettingsItem;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;

import lantevik.welmetro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class SettingClearDataActivity extends BaseActivity {

    public Boolean isRecentLiveCleared = false;
    /**
     * isTvBox stays null until onCreate assigns it, so every check uses Boolean.TRUE.equals, which
     * treats null as false.
     */
    public Boolean isTvBox, isRecentMovieCleared = false, isRecentSeriesCleared = false, isMovieSeekCleared = false, isEpisodeSeekCleared = false;
    public StreamDatabase dataStore;
    public AppPreferences settings;
    public static final int defaultValue = 0;
    public ArrayList<SettingsItem> items;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public MultiTypeAdapter2 adapter;
    /**
     * Set once in onCreate and appended to the cache label by refreshList, so it must hold a value
     * before refreshList first runs.
     */
    public String cacheSizeText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_clear_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(11));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        isTvBox = DeviceUtils.isTvBox(this);

        // The back button is hidden on TV boxes, but its listener is still attached first.
        findViewById(R.id.btn_back).setOnClickListener(new SwitchClickListener(this, 21));
        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        settings = new AppPreferences(this, 24);
        dataStore = StreamDatabase.getInstance(this);
        progressDialog = new ProgressDialog(this);

        items = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Repeats the span count already given to the constructor; either one alone yields two
        // columns.
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Any exception while measuring falls back to the "0 MB" label rather than stopping the
        // screen.
        try {
            long cacheSize = SettingClearDataActivity.getDirectorySize(getCacheDir());
            // getExternalCacheDir can return null, and getDirectorySize then catches the failure
            // and returns 0. For example, 3 MB internal plus a null external directory gives 3 MB.
            cacheSize += SettingClearDataActivity.getDirectorySize(getExternalCacheDir());

            cacheSizeText = FormatUtils.formatFileSize(cacheSize);
        } catch (Exception ignored){
            cacheSizeText = "0 MB";
        }

        // Must run after settings and cacheSizeText are set, because both feed the list it builds.
        refreshList();

    }

    /**
     * Sums file lengths recursively, in bytes. For a directory holding a 100-byte file and a
     * subdirectory holding a 50-byte file, the result is 150. If listFiles returns null,
     * requireNonNull throws and the catch returns what was summed so far. Each recursive call
     * catches its own failures, so a failing subdirectory adds 0 and the outer loop goes on.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        try {
            for (File file : Objects.requireNonNull(dir.listFiles())) {
                if (file != null && file.isDirectory()) {
                    size += SettingClearDataActivity.getDirectorySize(file);
                } else if (file != null && file.isFile()) {
                    size += file.length();
                }
            }
        } catch (Exception ignored) {
        }
        return size;
    }

    /**
     * An empty title returns at once, without showing the dialog. Otherwise the dialog is shown
     * before the runnable is queued, so it is visible during the 500 ms wait.
     */
    public final void clearData(String title, String type) {
        if (title.isEmpty()){
            return;
        }

        progressDialog.show();
        // Posting to the main looper makes the runnable execute on the UI thread, after a 500 ms
        // delay.
        new Handler(Looper.getMainLooper()).postDelayed(new ClearDataRunnable(this, title, type, 10), 500);
    }

    /**
     * Builds either 1 or 6 entries depending on login type. For "playlist", only the cache entry
     * appears.
     */
    public final void refreshList(){
        if (!items.isEmpty()){
            items.clear();
        }

        // The label is the cache string, a space and the size text measured in onCreate.
        items.add(new SettingsItem(getResources().getString(R.string.clear_cache) +" "+cacheSizeText, R.drawable.ic_cache));
        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            items.add(new SettingsItem(getResources().getString(R.string.recent_live), R.drawable.ic_arrow_forward));
            items.add(new SettingsItem(getResources().getString(R.string.recent_movie), R.drawable.ic_arrow_forward));
            items.add(new SettingsItem(getResources().getString(R.string.recent_series), R.drawable.ic_arrow_forward));
            items.add(new SettingsItem(getResources().getString(R.string.movie_seek), R.drawable.ic_arrow_forward));
            items.add(new SettingsItem(getResources().getString(R.string.epi_seek), R.drawable.ic_arrow_forward));
        }

        // The first call creates the adapter and attaches it. On TV boxes it also moves focus to
        // the list, so D-pad navigation starts there.
        if (adapter == null) {
            adapter = new MultiTypeAdapter2(items, new MultiCallback(this, 1), 0);
            recyclerView.setAdapter(adapter);
            if (Boolean.TRUE.equals(isTvBox)) {
                recyclerView.requestFocus();
            }
        } else {
            // update the adapter that is already shown
            adapter.notifyDataSetChanged();
        }
    }
}
