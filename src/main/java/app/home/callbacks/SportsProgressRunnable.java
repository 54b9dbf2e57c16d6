/*
 * Animates the loading bar of one SportsActivity section, chosen by the step code, by reposting
 * itself to that section's Handler every 10 ms. Each run raises the section's progress field on
 * the activity by 1 and shows it on the bar; when the value reaches 99, the section's loading text
 * or layouts and the bar are hidden. Steps 0 and 3 drive movies, 1 and 2 live TV, and 4 and any
 * other code series. Steps 2, 3 and 4 also save the section's date and refresh its state on every
 * tick.
 */
package app.home.callbacks;

import android.view.View;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.SportsActivity;
import utils.ListIndexUtils;

/**
 * Advances a section's progress bar every few milliseconds and hides the
 * section's loading views once it is nearly full.
 */
public final class SportsProgressRunnable implements Runnable {
    private final SportsActivity activity;
    private final int step;

    public SportsProgressRunnable (SportsActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Trace from 0: the 99th run sets progress to 99 and hides the views, and the 100th sets
        // 100 and reposts once more. That last run fails the below-100 check and ends the chain,
        // so a full pass takes 101 runs and at least about one second.
        switch (step) {
            case 0:
                if (activity.moviesProgress < 100) {
                    // The pre-increment writes the new value back to the activity's field, which
                    // is what the next run reads and what must be reset to 0 before another pass.
                    int moviesProgress = ++activity.moviesProgress;
                    activity.moviesBar.setProgress(moviesProgress);
                    if (activity.moviesProgress == 99) {
                        activity.findViewById(R.id.movies_data_txt).setVisibility(View.GONE);
                        activity.moviesBar.setVisibility(View.GONE);
                    }
                    activity.moviesHandler.postDelayed(this, 10);
                }
                break;
            case 4:
                if (activity.seriesProgress < 100) {
                    int seriesProgress = ++activity.seriesProgress;
                    activity.seriesBar.setProgress(seriesProgress);
                    if (activity.seriesProgress == 99) {
                        activity.findViewById(R.id.series_data_txt).setVisibility(View.GONE);
                        activity.seriesBar.setVisibility(View.GONE);
                    }
                    // The date is saved and the state refreshed on each tick, not once at the end,
                    // so a pass from 0 makes 100 such writes.
                    activity.streamCache.saveDate("date_series");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", false);
                    activity.seriesHandler.postDelayed(this, 10);
                }
                break;
            case 3:
                if (activity.moviesProgress < 100) {
                    int moviesProgress = ++activity.moviesProgress;
                    activity.moviesBar.setProgress(moviesProgress);
                    if (activity.moviesProgress == 99) {
                        activity.findViewById(R.id.movies_data_txt).setVisibility(View.GONE);
                        activity.moviesBar.setVisibility(View.GONE);
                    }
                    activity.streamCache.saveDate("date_movies");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", false);
                    activity.moviesHandler.postDelayed(this, 10);
                }
                break;
            case 1:
                if (activity.tvProgress < 100) {
                    int tvProgress = ++activity.tvProgress;
                    activity.tvBar.setProgress(tvProgress);
                    // Hiding happens only when the value equals 99, one tick before the loop ends,
                    // so a progress that starts at 99 or above never hides the views.
                    if (activity.tvProgress == 99) {
                        activity.findViewById(R.id.layout_live_tv).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_category).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_epg).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_all).setVisibility(View.GONE);
                        activity.tvBar.setVisibility(View.GONE);
                    }
                    activity.tvHandler.postDelayed(this, 10);
                }
                break;
            case 2:
                if (activity.tvProgress < 100) {
                    int tvProgress = ++activity.tvProgress;
                    activity.tvBar.setProgress(tvProgress);
                    if (activity.tvProgress == 99) {
                        activity.findViewById(R.id.layout_live_tv).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_category).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_epg).setVisibility(View.GONE);
                        activity.findViewById(R.id.layout_tv_all).setVisibility(View.GONE);
                        activity.tvBar.setVisibility(View.GONE);
                    }
                    activity.streamCache.saveDate("date_tv");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", false);
                    activity.tvHandler.postDelayed(this, 10);
                }
                break;
            default:
                if (activity.seriesProgress < 100) {
                    int seriesProgress = ++activity.seriesProgress;
                    activity.seriesBar.setProgress(seriesProgress);
                    if (activity.seriesProgress == 99) {
                        activity.findViewById(R.id.series_data_txt).setVisibility(View.GONE);
                        activity.seriesBar.setVisibility(View.GONE);
                    }
                    activity.seriesHandler.postDelayed(this, 10);
                }
                break;
        }
    }
}
