/*
 * Routes a tap on a VUIActivity home tile to its screen or action, with the tile picked by the
 * action code given at construction; the codes follow their own order and do not match those of
 * BlackPantherClickListener. Content tiles open their list only when the stream cache holds a
 * saved date for the section, and otherwise they fetch it first. Refresh and logout tiles open
 * DialogHelper dialogs and pass a VuiActivityCallbacks whose code selects its reaction. Several
 * tiles open only when the activity's checkAccess allows.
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
import lantevik.welmetro.activity.ui.VUIActivity;

/**
 * Click handler for the VUI home screen tiles; the action code selects the tile.
 */
public final class VUIClickListener implements View.OnClickListener {
    private final VUIActivity activity;
    private final int action;

    public VUIClickListener(VUIActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VUIActivity activity = this.activity;
        // Codes 0 to 13 each name a tile; any other value, including 14 or a negative one, falls
        // to the movies tile.
        switch (action) {
            case 0:
                if (activity.streamCache.getDate("date_series").isEmpty()) {
                    activity.fetchSeries();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                break;
            case 1:
                // When checkAccess is true, a profile mode other than "0" opens ProfileActivity
                // and only mode "0" opens categories; code 2 follows the same rule but opens the
                // multi-screen view.
                if (activity.checkAccess()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    }
                }
                break;
            case 2:
                if (activity.checkAccess()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    }
                }
                break;
            case 3:
                // A section with a saved date asks before reloading, passing code 6 for live TV, 5
                // for movies and 3 for series; a section with no date fetches at once with no
                // dialog.
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new VuiActivityCallbacks(activity, 6));
                } else {
                    activity.fetchLiveTv();
                }
                break;
            case 4:
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new VuiActivityCallbacks(activity, 5));
                } else {
                    activity.fetchMovies();
                }
                break;
            case 5:
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_series", new VuiActivityCallbacks(activity, 3));
                } else {
                    activity.fetchSeries();
                }
                break;
            case 6:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 7:
                // Catch-up and radio are gated by checkAccess, while notifications, downloads,
                // profile and settings open with no check.
                if (activity.checkAccess()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
                break;
            case 8:
                if (activity.checkAccess()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
                break;
            case 9:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 10:
                DialogHelper.showLogoutDialog(activity, new VuiActivityCallbacks(activity, 1));
                break;
            case 11:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case 12:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 13:
                // Live TV sits at 13 and movies at the default branch, and both open their lists
                // with pageType "online" once data exists; series, at code 0, opens its list with
                // no extra.
                if (activity.streamCache.getDate("date_tv").isEmpty()) {
                    activity.fetchLiveTv();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            default:
                if (activity.streamCache.getDate("date_movies").isEmpty()) {
                    activity.fetchMovies();
                } else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
