/*
 * Drives one list load on the movie UI screen from start to finish. onStart shows the progress
 * dialog and, for TV and series, shows the list's bar, zeroes its counter on the activity and
 * posts a ProgressTicker 20 ms later; onEnd then dismisses the dialog and records the outcome.
 * Result "1" saves the list's date key, refreshes the date state with false and shows a success
 * toast. Any other result clears the key, refreshes with true, hides the bar and shows an error
 * toast, using the response text when the result is "3".
 */
package app.home.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import interfaces.ResultCallback;
import loader.LoadStateListener;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.MovieUiActivity;
import utils.ListIndexUtils;

/**
 * Load callback for the TV list (mode 0), the movie list (mode 1) and the series list (any other
 * mode) on the movie UI screen. The mode picks which progress bar, handler and date key are driven.
 */
public final class MovieUiListener implements ResultCallback, LoadStateListener {

    public final int mode;
    public final MovieUiActivity activity;

    public MovieUiListener(MovieUiActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onEnd(String result, String response) {
        switch (mode) {
            case 0:
                // Once the activity is finishing, no view, dialog or cache is touched, so a late
                // result is dropped entirely.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    // result must not be null, because equals is called on it directly and would
                    // throw NullPointerException.
                    if (result.equals("1")) {
                        // Shows the count the ticker has reached, then hands the bar to a
                        // MovieProgressRunner in mode 2 on the TV handler, 10 ms later.
                        activity.tvProgress.setProgress(activity.tvProgressCount);
                        activity.tvHandler.postDelayed(new MovieProgressRunner(activity, 2), 10);
                        // The date is saved before readDateFlag reads it back, so updateDateState
                        // receives the freshly stored flag rather than the previous one.
                        activity.streamCache.saveDate("date_tv");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", false);
                        Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing comes first for the same reason, so the flag read back reflects
                        // the removed date.
                        activity.streamCache.clearDate("date_tv");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", true);
                        activity.tvProgress.setVisibility(View.GONE);
                        // Code "3" carries a message that is shown verbatim through Toasty; every
                        // other failure code gets the generic error string.
                        if (result.equals("3")) {
                            Toasty.makeText(activity, true, response, 0);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 1:
                // Movies have no bar on this screen. Once they load, one of their posters becomes
                // the backdrop (resetView).
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (result.equals("1")) {
                        activity.streamCache.saveDate("date_movies");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", false);
                        resetView();
                        Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_movies");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", true);
                        if (result.equals("3")) {
                            Toasty.makeText(activity, true, response, 0);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (result.equals("1")) {
                        // A series success hands the bar to a MovieProgressRunner in mode 0 on the
                        // series handler, 10 ms later.
                        activity.seriesHandler.postDelayed(new MovieProgressRunner(activity, 0), 10);
                        activity.streamCache.saveDate("date_series");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", false);
                        Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_series");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", true);
                        activity.seriesProgress.setVisibility(View.GONE);
                        if (result.equals("3")) {
                            Toasty.makeText(activity, true, response, 0);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        switch (mode) {
            case 0:
                activity.progressDialog.show();
                activity.findViewById(R.id.cvCircularPC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvTitlePC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvStatusPC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvHomePC).setVisibility(View.VISIBLE);
                activity.tvProgress.setVisibility(View.VISIBLE);
                // Zeroing the shared counter makes each load start from an empty bar instead of
                // the value left by the previous load.
                activity.tvProgressCount = 0;
                activity.tvProgress.setProgress(activity.tvProgressCount);
                // ProgressTicker receives this listener and code 13; the series branch uses 14.
                activity.tvHandler.postDelayed(new ProgressTicker(this, 13), 20);
                break;
            case 1:
                // Movies show only the dialog, with no bar or counter set up.
                activity.progressDialog.show();
                break;
            default:
                activity.progressDialog.show();
                activity.findViewById(R.id.cvCircularPS).setVisibility(View.VISIBLE);
                activity.seriesProgress.setVisibility(View.VISIBLE);
                activity.seriesProgressCount = 0;
                activity.seriesProgress.setProgress(activity.seriesProgressCount);
                activity.seriesHandler.postDelayed(new ProgressTicker(this, 14), 20);
                break;
        }
    }

    @Override
    public void resetView() {
        MovieUiActivity.reloadData(activity);
        activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        activity.findViewById(R.id.ll_empty).setVisibility(View.GONE);
    }
}
