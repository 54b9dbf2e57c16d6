/*
 * Handles taps on RamadanActivity's tiles, with the mode chosen at construction selecting the
 * action. Open tiles (0 movies, 1 series, default live TV) load the list when its date key is
 * empty and otherwise start its screen. Refresh tiles 4 to 6 confirm through a
 * RamadanActionListener when the key is already set, and load at once when it is empty. Modes 2,
 * 3, 8 and 9 open only after checkTvDateSet() passes, 12 shows a prompt, and the rest start a
 * screen directly.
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
import lantevik.welmetro.activity.ui.RamadanActivity;

public final class RamadanClickListener implements View.OnClickListener {

    public final int mode;
    public final RamadanActivity activity;

    public RamadanClickListener(RamadanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // An empty date key means no movie list is stored, so the tap loads it; a stored
                // list opens MovieActivity with pageType "online".
                if (activity.streamCache.getDate("date_movies").isEmpty()) {
                    activity.loadMovieData();
                } else {
                    Intent intentMovie = new Intent(activity, MovieActivity.class);
                    intentMovie.putExtra("pageType", "online");
                    activity.startActivity(intentMovie);
                }
                break;
            case 1:
                // SeriesActivity gets no pageType extra, unlike the movie and live TV screens.
                if (activity.streamCache.getDate("date_series").isEmpty()) {
                    activity.loadSeriesData();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                break;
            case 2:
                if (activity.checkTvDateSet()) {
                    // A profile mode other than "0" redirects to ProfileActivity before categories
                    // or multi-screen can open.
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    }
                }
                break;
            case 3:
                if (activity.checkTvDateSet()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    }
                }
                break;
            case 4:
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    // A stored TV list is reloaded only after confirmation, with
                    // RamadanActionListener mode 7; movies use 5 and series use 3.
                    DialogHelper.showConfirm(activity, "date_tv", new RamadanActionListener(activity, 7));
                } else {
                    activity.loadTvData();
                }
                break;
            case 5:
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_movies", new RamadanActionListener(activity, 5));
                } else {
                    activity.loadMovieData();
                }
                break;
            case 6:
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_series", new RamadanActionListener(activity, 3));
                } else {
                    activity.loadSeriesData();
                }
                break;
            case 7:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 8:
                // Radio, like catch-up, needs checkTvDateSet() to return true.
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
                break;
            case 9:
                if (activity.checkTvDateSet()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
                break;
            case 10:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 11:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case 12:
                // Mode 12 passes RamadanActionListener mode 0 to a prompt dialog instead of a
                // confirmation.
                DialogHelper.showPrompt(activity, new RamadanActionListener(activity, 0));
                break;
            case 13:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            // Live TV is reached through the default branch, so modes 14 and up and negative modes
            // all open it.
            default:
                if (activity.streamCache.getDate("date_tv").isEmpty()) {
                    activity.loadTvData();
                } else {
                    Intent intentLive = new Intent(activity, LiveTvActivity.class);
                    intentLive.putExtra("pageType", "online");
                    activity.startActivity(intentLive);
                }
                break;
        }
    }
}
