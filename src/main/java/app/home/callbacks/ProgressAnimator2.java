/*
 * Animates HalloweenActivity's movie, live TV or series progress bar to completion, one step per
 * run. Each run that finds the shared counter below 100 adds one and shows it, hides the bar and
 * its labels at 99, and reposts itself on the section's handler after 10 ms. The first run that
 * finds 100 or more ends the chain. Kinds 2, 3 and 4 also store the section's date and refresh its
 * section state on every step; the other kinds only animate.
 */
package app.home.callbacks;

import android.view.View;

import utils.ListIndexUtils;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.HalloweenActivity;

public final class ProgressAnimator2 implements Runnable {

    /**
     * Owns the counters, bars, handlers and cache that each run reads and changes. run updates
     * views, so it must be posted to a handler on the main thread.
     */
    public final HalloweenActivity activity;
    /**
     * Selects the section and the behaviour: 0 movies, 1 live TV, 2 live TV with save, 3 movies
     * with save, 4 series with save, and anything else series.
     */
    public final int kind;

    public ProgressAnimator2(HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                HalloweenActivity activity = this.activity;
                // Trace from 0: each run raises the counter by one. The run that makes it 99 hides
                // the bar, and the run that makes it 100 still reposts. The next run sees 100 and
                // stops, for 101 runs in all, about a second at 10 ms each.
                if (activity.movieProgress >= 100) {
                    return;
                }
                ++activity.movieProgress;
                activity.movieProgressBar.setProgress(activity.movieProgress);
                // Only the exact value 99 triggers hiding. A chain that starts with the counter at
                // 99 steps straight to 100 and leaves the bar visible.
                if (activity.movieProgress == 99) {
                    activity.findViewById(R.id.tv_movie_loding_bar_text).setVisibility(View.GONE);
                    activity.movieProgressBar.setVisibility(View.GONE);
                }
                activity.movieHandler.postDelayed(this, 10);
                return;
            }
            case 1: {
                HalloweenActivity activity = this.activity;
                // Kind 1 is the live TV form of kind 0 and hides four labels plus the bar at 99.
                if (activity.liveProgress >= 100) {
                    return;
                }
                ++activity.liveProgress;
                activity.liveProgressBar.setProgress(activity.liveProgress);

                if (activity.liveProgress == 99) {
                    activity.findViewById(R.id.tv_loading_progress_bar_text).setVisibility(View.GONE);
                    activity.findViewById(R.id.tv_loading_progress_bar_text2).setVisibility(View.GONE);
                    activity.findViewById(R.id.text_logo_progress_bar).setVisibility(View.GONE);
                    activity.findViewById(R.id.refresh_info_progress_bar_text).setVisibility(View.GONE);
                    activity.liveProgressBar.setVisibility(View.GONE);
                }
                activity.liveHandler.postDelayed(this, 10);
                return;
            }
            case 2: {
                HalloweenActivity activity = this.activity;
                if (activity.liveProgress >= 100) {
                    return;
                }
                ++activity.liveProgress;
                activity.liveProgressBar.setProgress(activity.liveProgress);

                if (activity.liveProgress == 99) {
                    activity.findViewById(R.id.tv_loading_progress_bar_text).setVisibility(View.GONE);
                    activity.findViewById(R.id.tv_loading_progress_bar_text2).setVisibility(View.GONE);
                    activity.findViewById(R.id.text_logo_progress_bar).setVisibility(View.GONE);
                    activity.findViewById(R.id.refresh_info_progress_bar_text).setVisibility(View.GONE);
                    activity.liveProgressBar.setVisibility(View.GONE);
                }
                // The save sits after the hide check and before the repost. So date_tv is written,
                // and the section state set with FALSE, on each of up to 100 steps.
                activity.streamCache.saveDate("date_tv");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", Boolean.FALSE);
                activity.liveHandler.postDelayed(this, 10);
                return;
            }
            case 3: {
                HalloweenActivity activity = this.activity;
                if (activity.movieProgress >= 100) {
                    return;
                }
                ++activity.movieProgress;
                activity.movieProgressBar.setProgress(activity.movieProgress);
                if (activity.movieProgress == 99) {
                    activity.findViewById(R.id.tv_movie_loding_bar_text).setVisibility(View.GONE);
                    activity.movieProgressBar.setVisibility(View.GONE);
                }
                // Kind 3 does the same per-step save for date_movies on the movie handler.
                activity.streamCache.saveDate("date_movies");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", Boolean.FALSE);
                activity.movieHandler.postDelayed(this, 10);
                return;
            }
            case 4: {
                HalloweenActivity activity = this.activity;
                if (activity.seriesProgress >= 100) {
                    return;
                }
                ++activity.seriesProgress;
                activity.seriesProgressBar.setProgress(activity.seriesProgress);
                if (activity.seriesProgress == 99) {
                    activity.findViewById(R.id.tv_series_loding_bar_text).setVisibility(View.GONE);
                    activity.seriesProgressBar.setVisibility(View.GONE);
                }
                // Kind 4 does the same for date_series; the default branch below animates series
                // without saving.
                activity.streamCache.saveDate("date_series");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", Boolean.FALSE);
                activity.seriesHandler.postDelayed(this, 10);
                return;
            }
            default: {
                HalloweenActivity activity = this.activity;
                if (activity.seriesProgress >= 100) {
                    return;
                }
                ++activity.seriesProgress;
                activity.seriesProgressBar.setProgress(activity.seriesProgress);
                if (activity.seriesProgress == 99) {
                    activity.findViewById(R.id.tv_series_loding_bar_text).setVisibility(View.GONE);
                    activity.seriesProgressBar.setVisibility(View.GONE);
                }
                activity.seriesHandler.postDelayed(this, 10);
            }
        }
    }
}
