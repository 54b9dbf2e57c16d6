/*
 * Routes a tap on a BlackPantherActivity home tile to its screen or action, with the tile chosen
 * by the action code fixed at construction. Content tiles check the stream cache's saved date for
 * their section: an empty date makes the activity fetch that section instead of opening its list.
 * Refresh tiles ask for confirmation through DialogHelper and pass a BlackPantherCallback whose
 * code decides what onConfirm reloads. Several tiles open only when the activity's checkAccess
 * allows.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.MultipleScreenActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.RadioActivity;
import lantevik.welmetro.activity.SeriesActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;

/**
 * Click handler for the home screen tiles; the action code selects the tile.
 */
public final class BlackPantherClickListener implements View.OnClickListener {
    private final BlackPantherActivity activity;
    private final int action;

    public BlackPantherClickListener(BlackPantherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BlackPantherActivity activity = this.activity;
        // Codes 0 to 13 each name one tile; any other value, such as 14 or -1, falls to the
        // settings screen.
        switch (action) {
            case 0:
                if (activity.streamCache.getDate("date_tv").isEmpty()) {
                    activity.fetchLiveTv();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            case 1:
                if (activity.streamCache.getDate("date_movies").isEmpty()) {
                    activity.fetchMovies();
                } else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            case 2:
                if (activity.streamCache.getDate("date_series").isEmpty()) {
                    activity.fetchSeries();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                break;
            case 3:
                // Categories, profiles, catch-up and radio are gated by checkAccess; when it
                // returns false the tap does nothing here.
                if (activity.checkAccess()) {
                    activity.startActivity(new Intent(activity, CategoriesActivity.class));
                }
                break;
            case 4:
                if (activity.checkAccess()) {
                    // A profile mode other than "0" sends the user to ProfileActivity first; only
                    // mode "0" opens the multi-screen view directly.
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    }
                }
                break;
            case 5:
                // With data already cached the user must confirm a reload, and callback code 2
                // maps to fetchLiveTv; with no saved date the fetch runs at once with no dialog.
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new BlackPantherCallback(activity, 2));
                } else {
                    activity.fetchLiveTv();
                }
                break;
            case 6:
                // Callback code 4 has no case of its own in BlackPantherCallback and reaches
                // fetchMovies through its default branch.
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new BlackPantherCallback(activity, 4));
                } else {
                    activity.fetchMovies();
                }
                break;
            case 7:
                // Callback code 6 maps to fetchSeries in BlackPantherCallback.
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_series", new BlackPantherCallback(activity, 6));
                } else {
                    activity.fetchSeries();
                }
                break;
            case 8:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 9:
                if (activity.checkAccess()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
                break;
            case 10:
                if (activity.checkAccess()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
                break;
            case 11:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 12:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case 13:
                // The callback's code 0 matters only if onConfirm runs, where it would reach the
                // default fetchMovies branch; onLogout does not read the code.
                DialogHelper.showLogoutDialog(activity, new BlackPantherCallback(activity, 0));
                break;
            default:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }
}
