/*
 * Routes each home menu tile of HalloweenActivity to its action, chosen by kind. Content tiles
 * open their list screen, or start a load instead when no sync date is stored yet. Refresh tiles
 * do the reverse and offer a refresh dialog only once data exists. Some screens are gated by
 * canOpenScreen and by the cached profile mode, and the logout tile hands a HomeActionCallback to
 * the logout dialog.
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
import lantevik.welmetro.activity.ui.HalloweenActivity;

public final class HomeMenuClickListener implements View.OnClickListener {

    public final HalloweenActivity activity;
    public final int kind;

    public HomeMenuClickListener(HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        HalloweenActivity activity = this.activity;

        // Kind map: 0 movies, 1 series, 2 categories, 3 multi-screen, 4 to 6 refresh live TV,
        // movies and series, 7 notifications, 8 catch-up, 9 radio, 10 downloads, 11 profile, 12
        // logout, 13 settings, and anything else live TV.
        switch (kind) {
            case 0: {
                // An empty date_movies means nothing has been synced, so the tap loads movies
                // instead of opening the list. Once a date exists, MovieActivity opens with
                // pageType "online".
                if (activity.streamCache.getDate("date_movies").isEmpty()) {
                    activity.loadMovies();
                } else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                return;
            }
            case 1: {
                if (activity.streamCache.getDate("date_series").isEmpty()) {
                    activity.loadSeries();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                return;
            }
            case 2: {
                // When canOpenScreen returns false the tap is ignored. Otherwise any profile mode
                // other than "0" sends the user to ProfileActivity instead of the target screen.
                if (activity.canOpenScreen()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, CategoriesActivity.class));
                    }
                }
                return;
            }
            case 3: {
                if (activity.canOpenScreen()) {
                    if (!activity.streamCache.getProfileMode().equals("0")) {
                        activity.startActivity(new Intent(activity, ProfileActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                    }
                }
                return;
            }
            case 4: {
                // When data is present, the refresh must be confirmed in the dialog, where
                // HomeActionCallback kind 4 calls loadLiveTv. With no date, the load starts at
                // once without a dialog.
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new HomeActionCallback(activity, 4));
                } else {
                    activity.loadLiveTv();
                }
                return;
            }
            case 5: {
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new HomeActionCallback(activity, 5));
                } else {
                    activity.loadMovies();
                }
                return;
            }
            case 6: {
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    // Series refresh passes kind 7, which HomeActionCallback handles in its
                    // default branch by calling loadSeries.
                    DialogHelper.showRefreshDialog(activity, "date_series", new HomeActionCallback(activity, 7));
                } else {
                    activity.loadSeries();
                }
                return;
            }
            case 7: {
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            }
            case 8: {
                // Catch-up and radio open only when canOpenScreen allows, like categories and
                // multi-screen, but they have no profile-mode check.
                if (activity.canOpenScreen()) {
                    activity.startActivity(new Intent(activity, CatchUpActivity.class));
                }
                return;
            }
            case 9: {
                if (activity.canOpenScreen()) {
                    activity.startActivity(new Intent(activity, RadioActivity.class));
                }
                return;
            }
            case 10: {
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            }
            case 11: {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                return;
            }
            case 12: {
                // The callback is built with kind 0. Its onLogout ignores kind.
                DialogHelper.showLogoutDialog(activity, new HomeActionCallback(activity, 0));
                return;
            }
            case 13: {
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            }
            default: {
                // The default tile mirrors kind 0 for live TV: it loads when date_tv is empty and
                // otherwise opens LiveTvActivity with pageType "online".
                if (activity.streamCache.getDate("date_tv").isEmpty()) {
                    activity.loadLiveTv();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
            }
        }
    }
}
