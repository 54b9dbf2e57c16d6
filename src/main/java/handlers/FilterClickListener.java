package handlers;

import android.view.View;

import app.handlers.FilterItemHandler;
import dialogs.DialogHelper;
import lantevik.welmetro.activity.FilterActivity;

/**
 * Buttons of FilterActivity: 0 closes the screen, any other mode opens the reload dialog
 * (FilterItemHandler 1 reloads the category or retries the page).
 */
public final class FilterClickListener implements View.OnClickListener {

    public final int mode;
    public final FilterActivity activity;

    public FilterClickListener(FilterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
        } else {
            DialogHelper.showTypedDialog(activity, 1, new FilterItemHandler(activity, 1));
        }
    }
}
