package app.handlers;

import android.content.Intent;

import app.welmetro.adapter.OnPositionSelectedListener;
import dialogs.DialogListener;
import lantevik.welmetro.activity.FilterActivity;
import model.StreamItem;

/**
 * Listener of FilterActivity: a picked channel of the grid is returned to the caller as
 * "stream_id" (RESULT_OK) and the screen closes; the reload dialog reselects the current category
 * or retries the page.
 */
public final class FilterItemHandler implements OnPositionSelectedListener, DialogListener {

    public final int mode;
    public final FilterActivity activity;

    public FilterItemHandler(FilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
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
