/*
 * Fills SearchActivity's result list from one search load. onStart shows only the progress bar;
 * onEnd hides it and then shows the empty state, opens the profile screen, or sets an adapter
 * whose SearchItemHandler opens the picked result.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;

import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.GridAdapter;
import app.welmetro.adapter.OnPositionClickListener;
import app.welmetro.adapter.OnPositionSelectedListener;
import listeners.ItemsLoadListener;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SearchActivity;

/**
 * Results of a search on SearchActivity: 0 the series found (cards), 1 the live channels found
 * (grid). As for movies (ActionDispatcher 17), the results are shown only while the account
 * status is "0"; otherwise the profile screen opens.
 */
public final class ResultCallback implements ItemsLoadListener {

    public final int mode;
    public final SearchActivity activity;

    public ResultCallback(SearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.emptyContainer.setVisibility(View.GONE);
        activity.resultsList.setVisibility(View.GONE);
    }

    @Override
    public void onEnd(String result, ArrayList list) {
        // A load that ends after the screen has begun closing touches no views.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        // A result other than "1" or an empty list counts as no data: a toast, then the empty
        // state, with the list still hidden from onStart.
        if (!result.equals("1") || list.isEmpty()) {
            Toasty.makeText(activity, activity.getString(R.string.err_no_data_found), 0);
            activity.setEmptyState(Boolean.TRUE);
            return;
        }
        // The account status is checked only once data was found, so an empty search never
        // redirects.
        if (!activity.searchLoader.getUserStatus().equals("0")) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            return;
        }
        // Mode 0 gives series cards opened by a click; any other mode gives a grid opened by
        // selection, each with the matching handler mode.
        if (mode == 0) {
            activity.resultsList.setAdapter(new CardGridAdapter(activity, list,
                    (OnPositionClickListener) new SearchItemHandler(activity, list, 0), true));
        } else {
            activity.resultsList.setAdapter(new GridAdapter(activity, list,
                    (OnPositionSelectedListener) new SearchItemHandler(activity, list, 1)));
        }
        activity.setEmptyState(Boolean.FALSE);
    }
}
