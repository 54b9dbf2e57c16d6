/*
 * Dispatches every SeriesActivity button through one switch on the mode that each listener
 * instance was built with.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.SeriesActivity;

/**
 * Buttons of SeriesActivity: 0 back, 1 the category filter (for result, handled by SeriesCallback
 * 0), 2 the series search, and any other mode the reload dialog (SeriesCallback 1).
 */
public final class SeriesClickListener implements View.OnClickListener {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesClickListener(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each case breaks, so one click runs exactly one action.
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1: {
                Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                intent.putExtra("cat_type", "series");
                // The intent goes through pageLauncher rather than startActivity, so the filter's
                // result returns to the activity's registered callback.
                activity.pageLauncher.launch(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("page", "Series");
                // Search opens with plain startActivity, so no result comes back to this screen.
                activity.startActivity(intent);
                break;
            }
            default:
                // In that dialog, reload re-selects the season at selectedIndex and retry reloads
                // the series page.
                DialogHelper.show(activity, 2, new SeriesCallback(activity, 1));
                break;
        }
    }
}
