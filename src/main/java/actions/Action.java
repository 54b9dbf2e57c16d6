package actions;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import android.view.View;

import androidx.nemosofts.material.Toasty;

import app.executor.AppHelper;
import app.handlers.ActivityTask;
import app.handlers.FilterItemHandler;
import app.handlers.FilterPlaylistCallback;
import app.handlers.MovieLoadCallback;
import app.handlers.MultiCallback;
import app.handlers.SeriesItemHandler;
import app.iptv.cache.StreamDatabase;
import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.MixedListAdapter;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddPlaylistActivity;
import app.welmetro.adapter.CategoryAdapter;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import listeners.ItemsLoadListener;
import model.Source;
import prefs.AppPreferences;

/**
 * Callback handed to loaders, tasks, adapters and result launchers; type says which screen and
 * use it serves, and target is that screen (the tasks read it back). Types: 12 playlist save,
 * 15 downloads list, 19 live categories of FilterActivity, 20 playlist categories, 21 gallery
 * images, 23 local storage settings result, 24 movie pages, 27 series pages, 29 device accounts.
 */
public class Action implements ItemsLoadListener, ActivityResultCallback<ActivityResult> {

    public final int type;
    public final Object target;

    public Action(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /** Type 23: back from the app settings screen, the videos load once the permission is held. */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (type == 23) {
            LocalStorageActivity activity = (LocalStorageActivity) target;
            if (Boolean.TRUE.equals(activity.checkStoragePermission())) {
                new ActivityTask(activity, 6).execute();
            }
        }
    }

    /** A page load starts. Type 24: as the movie screen's own page callback; 19, 20: the filter dialog shows. */
    @Override
    public void onStart() {
        if (type == 24) {
            new MovieLoadCallback((MovieActivity) target, 1).onStart();
        } else if (type == 27 && ((SeriesActivity) target).episodeItems.isEmpty()) {
            // As for movies: the spinner shows only for the first page.
            ((SeriesActivity) target).progressBar.setVisibility(View.VISIBLE);
            ((SeriesActivity) target).emptyContainer.setVisibility(View.GONE);
        } else if (type == 19) {
            ((FilterActivity) target).progressDialog.show();
        } else if (type == 20) {
            ((FilterPlaylistActivity) target).progressDialog.show();
        }
    }

    /**
     * A page load ended with result "1" (success) and the items. Type 24: appends the movies;
     * 19, 20: the filter screen lists the categories and selects the first one.
     * Type 12: the saved playlist becomes a "playlist" user and the login, and its home opens.
     */
    @Override
    public void onEnd(String result, ArrayList items) {
        if (type == 24) {
            new MovieLoadCallback((MovieActivity) target, 1).onEnd(result, items);
        } else if (type == 12) {
            AddPlaylistActivity activity = (AddPlaylistActivity) target;
            if (!"1".equals(result)) {
                Toasty.makeText(activity, activity.getString(R.string.err_server_not_connected), 0);
                return;
            }
            String name = activity.nameInput.getText().toString();
            String url = Boolean.TRUE.equals(activity.fromFile) ? activity.fileUrl : activity.urlInput.getText().toString().trim();
            AppPreferences preferences = new AppPreferences(activity, 24);
            preferences.setUserId(StreamDatabase.getInstance(activity).insertUser(new Source("", name, name, "", url, "playlist")));
            preferences.setLoginType("playlist");
            preferences.setAccountLabel(name);
            preferences.editor.putBoolean("first_open", false).putBoolean("islogged", true).apply();
            AppHelper.openMainScreen(activity);
        } else if (type == 27 && !((SeriesActivity) target).isFinishing()) {
            // Type 27: appends a page of series as type 24 does movies; an empty page ends paging.
            SeriesActivity activity = (SeriesActivity) target;
            activity.progressBar.setVisibility(View.GONE);
            if (Boolean.TRUE.equals(activity.pendingRefresh)) {
                return;
            }
            if (result.equals("1") && !items.isEmpty()) {
                int pos = activity.episodeItems.size();
                activity.episodeItems.addAll(items);
                activity.pageNumber++;
                if (activity.episodeAdapter == null) {
                    activity.episodeAdapter = new CardGridAdapter(activity, activity.episodeItems, new SeriesItemHandler(activity, 3), false);
                    activity.episodesList.setAdapter(activity.episodeAdapter);
                } else {
                    activity.episodeAdapter.notifyItemRangeInserted(pos, items.size());
                }
            } else if (result.equals("1")) {
                activity.pendingRefresh = true;
            }
            activity.updateEmptyState();
            activity.isRefreshing = false;
        } else if (type == 19) {
            FilterActivity activity = (FilterActivity) target;
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();
            if (!result.equals("1") || items.isEmpty()) {
                activity.updateViewState();
                return;
            }
            activity.categories.addAll(items);
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categories, new FilterItemHandler(activity, 0));
            activity.loopRecyclerView.setAdapter(activity.categoryAdapter);
            activity.selectCategory(FilterActivity.DEFAULT_INDEX);
        } else if (type == 20) {
            FilterPlaylistActivity activity = (FilterPlaylistActivity) target;
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();
            if (!result.equals("1") || items.isEmpty()) {
                activity.updateViewState();
                return;
            }
            activity.playlists.addAll(items);
            activity.adapter = new CategoryAdapter(activity, activity.playlists, new FilterPlaylistCallback(activity, 2));
            activity.loopRecyclerView.setAdapter(activity.adapter);
            activity.selectPlaylist(FilterPlaylistActivity.DEFAULT_INDEX);
        } else if (type == 29 && !((SignInDeviceActivity) target).isFinishing()) {
            // Type 29: the accounts the panel links to this device's id; a row tap signs in with one.
            SignInDeviceActivity activity = (SignInDeviceActivity) target;
            activity.deviceModels.addAll(items);
            activity.rvDevice.setAdapter(new MixedListAdapter(activity, activity.deviceModels, new MultiCallback(activity, 29)));
            activity.refreshEmptyState();
        }
    }
}
