package app.handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.welmetro.adapter.OnPositionSelectedListener;
import app.welmetro.adapter.ValueListener;
import dialogs.DialogCallback;
import dialogs.DialogListener;
import handlers.PlaylistSelectRunnable;
import model.StreamItem;
import lantevik.welmetro.activity.FilterPlaylistActivity;

/**
 * Listener for FilterPlaylistActivity using the index-based pattern.
 * This single listener handles multiple actions for the activity, determined by the 'mode' field.
 */
public final class FilterPlaylistCallback implements
        DialogListener, DialogCallback, ValueListener, OnPositionSelectedListener {

    public final int mode;

    public final FilterPlaylistActivity activity;

    public FilterPlaylistCallback(FilterPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // This method is called for actions that require an integer value (a position).
    @Override
    public void onItemSelected(int value) {
        // Mode 2 hands the position to a posted runnable. Any other mode treats value as an index
        // into items and returns that item's stream id to the caller.
        switch (mode) {
            case 2:
                // A zero delay still runs only after the current callback has returned, on the
                // main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new PlaylistSelectRunnable(activity, value, 0), 0L);
                break;

            default: {
                // Return the selected stream id to the caller
                Intent intent = new Intent();
                // value must be a valid index into items, or get throws.
                intent.putExtra("stream_id", ((StreamItem) activity.items.get(value)).streamId);
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
        }
    }

    // This method is called for actions that do not require a value.
    @Override
    public void onReload() {
        // Always posts FilterPlaylistRunnable mode 1, whatever this callback's own mode is.
        new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistRunnable(activity, 1), 0L);
    }

    @Override
    public void onRetry() {
        // Both branches refresh, so a retry behaves the same in every mode.
        switch (mode) {
            case 0:
                activity.loadPlaylists();
                break;

            default:
                activity.loadPlaylists();
                break;
        }
    }
}
