package app.handlers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.welmetro.adapter.OnPositionSelectedListener;
import app.welmetro.adapter.ValueListener;
import dialogs.DialogListener;
import lantevik.welmetro.activity.FilterActivity;
import model.StreamItem;
import runnables.CategorySelectRunnable;

/**
 * Listener of FilterActivity: mode 0 (the category row) selects the picked category; otherwise a
 * picked channel of the grid is returned to the caller as "stream_id" (RESULT_OK) and the screen
 * closes; the reload dialog reselects the current category or retries the page.
 */
public final class FilterItemHandler implements OnPositionSelectedListener, ValueListener, DialogListener {

    public final int mode;
    public final FilterActivity activity;

    public FilterItemHandler(FilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (mode == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new CategorySelectRunnable(activity, position, 0), 0L);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("stream_id", ((StreamItem) activity.items.get(position)).streamId);
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, intent);
        activity.finish();
    }

    @Override
    public void onReload() {
        activity.selectCategory(activity.selectedIndex);
    }

    @Override
    public void onRetry() {
        activity.loadFilters();
    }
}
