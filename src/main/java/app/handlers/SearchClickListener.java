/*
 * Handles two search screen clicks: action 0 closes the screen, and any other action runs the
 * activity's search.
 */
package app.handlers;

import android.view.View;

import lantevik.welmetro.activity.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {

    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.finish();
            // Every action other than 0, including negative ones, triggers search.
            default -> activity.search();
        }
    }
}
