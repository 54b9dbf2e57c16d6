package handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.welmetro.adapter.ValueListener;
import callback.ItemClickListener;
import dialogs.DialogListener;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SeriesActivity;
import model.SeriesEntry;
import prefs.AppPreferences;

/**
 * Callbacks of SeriesActivity: 0 the category filter result (recreates the screen), 1 the reload
 * dialog, 2 the lock dialog of a locked category (loads it once confirmed), 6 the series opened
 * through the item loader (DetailsSeriesActivity, or the profile screen when the account status
 * is not "0").
 */
public final class SeriesCallback implements ActivityResultCallback<ActivityResult>, DialogListener, ValueListener, ItemClickListener {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesCallback(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // -1 is RESULT_OK.
        if (result.getResultCode() == -1 && result.getData() != null) {
            activity.recreate();
        }
    }

    @Override
    public void onReload() {
        activity.selectSeason(activity.selectedIndex);
    }

    @Override
    public void onRetry() {
        activity.loadSeries();
    }

    @Override
    public void onItemSelected(int value) {
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesRunnable(activity, 1), 0L);
    }

    @Override
    public void onItemClick(int position) {
        if (!new AppPreferences(activity, 24).getUserStatus().equals("0")) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            return;
        }
        SeriesEntry item = (SeriesEntry) activity.episodeItems.get(position);
        Intent intent = new Intent(activity, DetailsSeriesActivity.class);
        intent.putExtra("stream_id", item.seriesId);
        intent.putExtra("stream_name", item.name);
        intent.putExtra("stream_icon", item.cover);
        intent.putExtra("stream_rating", item.rating);
        activity.startActivity(intent);
    }
}
