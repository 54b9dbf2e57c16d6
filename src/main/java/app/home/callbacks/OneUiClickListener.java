/*
 * Handles taps on the one-UI home tiles, with the mode fixed at construction choosing the action.
 * Tiles that need TV data first pass activity.checkTvDateSet(). Refresh tiles 2 to 4 ask for
 * confirmation through an OneUiActionListener when the list's date key is already set, and load at
 * once when it is empty. Open tiles 10 to 12 do the reverse: they load an empty list and otherwise
 * start its screen. The rest start a screen directly.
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
import lantevik.welmetro.activity.ui.OneUIActivity;

public final class OneUiClickListener implements View.OnClickListener {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiClickListener(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.checkTvDateSet()) {
                    // Any profile mode other than "0" sends the user to ProfileActivity instead of
                    // the requested screen; the default branch does the same before
                    // CategoriesActivity.
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    }
                }
                break;
            case 1:
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
                break;
            case 2:
                // A non-empty date key marks a list that is already stored, so reloading it is
                // confirmed first; OneUiActionListener mode 5 calls loadTvData.
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_tv", new OneUiActionListener(activity, 5));
                } else {
                    activity.loadTvData();
                }
                break;
            case 3:
                // Confirm mode 4 maps to loadMovieData.
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_movies", new OneUiActionListener(activity, 4));
                } else {
                    activity.loadMovieData();
                }
                break;
            case 4:
                // Confirm mode 3 maps to loadSeriesData.
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_series", new OneUiActionListener(activity, 3));
                } else {
                    activity.loadSeriesData();
                }
                break;
            case 5:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 6:
                // Radio, like catch-up and the screens behind mode 0 and the default branch, opens
                // only when checkTvDateSet() returns true.
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
                break;
            case 7:
                // Downloads, profile, settings and notifications need no stored list.
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 8:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case 9:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 10:
                // An empty date key means no TV list is stored, so the tap loads it rather than
                // opening LiveTvActivity.
                if (activity.streamCache.getDate("date_tv").isEmpty()) {
                    activity.loadTvData();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    // pageType "online" is passed to the live TV and movie screens; SeriesActivity
                    // is started without it.
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            case 11:
                if (activity.streamCache.getDate("date_movies").isEmpty()) {
                    activity.loadMovieData();
                } else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            case 12:
                if (activity.streamCache.getDate("date_series").isEmpty()) {
                    activity.loadSeriesData();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                break;
            // Modes above 12 and negative modes all end here.
            default:
                if (activity.checkTvDateSet()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    }
                }
                break;
        }
    }
}
