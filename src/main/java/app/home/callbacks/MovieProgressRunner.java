package app.home.callbacks;

import android.view.View;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.MovieUiActivity;

/**
 * Self-reposting runnable that steps a progress bar of MovieUiActivity by 1 every 10 ms while the
 * count is below 100: mode 2 the live TV bar, 0 and others the series bar. At 99 the bar and its
 * widgets are hidden.
 */
public final class MovieProgressRunner implements Runnable {

    public final int mode;
    public final MovieUiActivity activity;

    public MovieProgressRunner(MovieUiActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mode == 2) {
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
                activity.tvHandler.postDelayed(this, 10);
            }
        } else if (activity.seriesProgressCount < 100) {
            ++activity.seriesProgressCount;
            activity.seriesProgress.setProgress(activity.seriesProgressCount);
            if (activity.seriesProgressCount == 99) {
                activity.findViewById(R.id.cvCircularPS).setVisibility(View.GONE);
                activity.seriesProgress.setVisibility(View.GONE);
            }
            activity.seriesHandler.postDelayed(this, 10);
        }
    }
}
