/*
 * GlossyActivity's version of the progress animation. Each run adds one to a section's shared
 * counter, shows it, hides the bar and labels at 99, and reposts itself after 10 ms until the
 * counter reaches 100. DateSyncCallback posts kinds 0 and 4 for live TV and series after a
 * successful sync, and MoviesSyncCallback posts kind 5 for movies. Kinds 1, 2 and 3 also save the
 * section's date and update its section state on each step.
 */
package app.home.callbacks;

import android.view.View;

import utils.ListIndexUtils;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.GlossyActivity;

public final class ProgressTicker2 implements Runnable {

    public final GlossyActivity activity;
    /**
     * Kind map: 0 live TV, 1 live TV with save, 2 movies with save, 3 series with save, 4 series,
     * and anything else movies. The numbering differs from ProgressAnimator2.
     */
    public final int kind;

    public ProgressTicker2(GlossyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
                GlossyActivity activity = this.activity;
                // The >= 100 guard ends the chain. From 0, the counter climbs to 100 over 100
                // reposting runs and the 101st run returns, so the bar is gone after roughly a
                // second.
                if (activity.liveProgress >= 100) {
                    return;
                }
                ++activity.liveProgress;
                activity.liveProgressBar.setProgress(activity.liveProgress);
                // Only the exact value 99 triggers hiding. A chain that starts with the counter at
                // 99 steps straight to 100 and skips it, leaving the bar visible.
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
            case 1: {
                GlossyActivity activity = this.activity;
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
                // The save and the section update come after the hide check and before the repost.
                // So they repeat on every step with FALSE, up to 100 times per animation.
                activity.streamCache.saveDate("date_tv");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", Boolean.FALSE);
                activity.liveHandler.postDelayed(this, 10);
                return;
            }
            case 2: {
                GlossyActivity activity = this.activity;
                if (activity.movieProgress >= 100) {
                    return;
                }
                ++activity.movieProgress;
                activity.movieProgressBar.setProgress(activity.movieProgress);
                if (activity.movieProgress == 99) {
                    activity.findViewById(R.id.tv_movie_loding_bar_text).setVisibility(View.GONE);
                    activity.movieProgressBar.setVisibility(View.GONE);
                }
                // Kind 2 is the movies form of the saving kind and writes date_movies.
                activity.streamCache.saveDate("date_movies");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", Boolean.FALSE);
                activity.movieHandler.postDelayed(this, 10);
                return;
            }
            case 3: {
                GlossyActivity activity = this.activity;
                if (activity.seriesProgress >= 100) {
                    return;
                }
                ++activity.seriesProgress;
                activity.seriesProgressBar.setProgress(activity.seriesProgress);
                if (activity.seriesProgress == 99) {
                    activity.findViewById(R.id.tv_series_loding_bar_text).setVisibility(View.GONE);
                    activity.seriesProgressBar.setVisibility(View.GONE);
                }
                // Kind 3 is the series form and writes date_series.
                activity.streamCache.saveDate("date_series");
                activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", Boolean.FALSE);
                activity.seriesHandler.postDelayed(this, 10);
                return;
            }
            case 4: {
                GlossyActivity activity = this.activity;
                if (activity.seriesProgress >= 100) {
                    return;
                }
                ++activity.seriesProgress;
                activity.seriesProgressBar.setProgress(activity.seriesProgress);
                // Kind 4 is used after a series sync and only animates, because DateSyncCallback
                // saves date_series itself.
                if (activity.seriesProgress == 99) {
                    activity.findViewById(R.id.tv_series_loding_bar_text).setVisibility(View.GONE);
                    activity.seriesProgressBar.setVisibility(View.GONE);
                }
                activity.seriesHandler.postDelayed(this, 10);
                return;
            }
            default: {
                GlossyActivity activity = this.activity;
                if (activity.movieProgress >= 100) {
                    return;
                }
                ++activity.movieProgress;
                activity.movieProgressBar.setProgress(activity.movieProgress);
                if (activity.movieProgress == 99) {
                    activity.findViewById(R.id.tv_movie_loding_bar_text).setVisibility(View.GONE);
                    activity.movieProgressBar.setVisibility(View.GONE);
                }
                // The default branch is reached by MoviesSyncCallback's kind 5. Like the others,
                // it reposts on the handler for its own section, here movieHandler.
                activity.movieHandler.postDelayed(this, 10);
            }
        }
    }
}
