/*
 * Animates one of the three progress bars on OneUIActivity by reposting itself on that bar's
 * handler. Each run adds 1 to the list's counter on the activity and shows it. It hides the bar
 * and its header views when the count reaches 99, and reposts after 10 ms while the counter was
 * below 100. Modes 0 and 3 drive movies, 1 and 2 drive TV, and 4 and any other value drive series;
 * modes 2, 3 and 4 also save the list's date key and refresh its date state on each tick.
 */
package app.home.callbacks;

import android.view.View;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.OneUIActivity;
import utils.ListIndexUtils;

public final class OneUiProgressRunner implements Runnable {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiProgressRunner(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Starting from 0, the runs that see 0 to 99 each step and repost, so the bar ends
                // at 100 after 100 steps of about 10 ms; the run that then sees 100 stops the
                // chain. A counter already at 100 or more when first posted does nothing.
                if (activity.moviesProgressCount < 100) {
                    ++activity.moviesProgressCount;
                    activity.moviesProgress.setProgress(activity.moviesProgressCount);
                    // The views go at 99, one step before the final value, so the step to 100
                    // happens on hidden views.
                    if (activity.moviesProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularMO).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }
                    // Reposting this same instance keeps the mode for the whole chain.
                    activity.moviesHandler.postDelayed(this, 10);
                }
                break;
            case 1:
                if (activity.tvProgressCount < 100) {
                    ++activity.tvProgressCount;
                    activity.tvProgress.setProgress(activity.tvProgressCount);
                    // TV hides four header views plus the bar; movies and series hide a circular
                    // view and the bar.
                    if (activity.tvProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularPC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvTitlePC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvStatusPC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvHomePC).setVisibility(View.GONE);
                        activity.tvProgress.setVisibility(View.GONE);
                    }
                    activity.tvHandler.postDelayed(this, 10);
                }
                break;
            case 2:
                if (activity.tvProgressCount < 100) {
                    ++activity.tvProgressCount;
                    activity.tvProgress.setProgress(activity.tvProgressCount);
                    if (activity.tvProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularPC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvTitlePC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvStatusPC).setVisibility(View.GONE);
                        activity.findViewById(R.id.tvHomePC).setVisibility(View.GONE);
                        activity.tvProgress.setVisibility(View.GONE);
                    }
                    // The date is saved and read back on every tick, so with a counter starting at
                    // 0 this runs up to 100 times.
                    activity.streamCache.saveDate("date_tv");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", false);
                    activity.tvHandler.postDelayed(this, 10);
                }
                break;
            case 3:
                if (activity.moviesProgressCount < 100) {
                    ++activity.moviesProgressCount;
                    activity.moviesProgress.setProgress(activity.moviesProgressCount);
                    if (activity.moviesProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularMO).setVisibility(View.GONE);
                        activity.moviesProgress.setVisibility(View.GONE);
                    }
                    activity.streamCache.saveDate("date_movies");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", false);
                    activity.moviesHandler.postDelayed(this, 10);
                }
                break;
            case 4:
                if (activity.seriesProgressCount < 100) {
                    ++activity.seriesProgressCount;
                    activity.seriesProgress.setProgress(activity.seriesProgressCount);
                    if (activity.seriesProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularPS).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }
                    activity.streamCache.saveDate("date_series");
                    activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", false);
                    activity.seriesHandler.postDelayed(this, 10);
                }
                break;
            // Mode 5, used by OneUiResponseListener, and every other unlisted value drive the
            // series bar without touching the date key.
            default:
                if (activity.seriesProgressCount < 100) {
                    ++activity.seriesProgressCount;
                    activity.seriesProgress.setProgress(activity.seriesProgressCount);
                    if (activity.seriesProgressCount == 99) {
                        activity.findViewById(R.id.cvCircularPS).setVisibility(View.GONE);
                        activity.seriesProgress.setVisibility(View.GONE);
                    }
                    activity.seriesHandler.postDelayed(this, 10);
                }
                break;
        }
    }
}
