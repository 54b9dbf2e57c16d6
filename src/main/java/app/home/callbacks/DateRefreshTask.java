package app.home.callbacks;

import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import lantevik.welmetro.activity.ui.OneUIActivity;

/**
 * Run after OneUIActivity refreshes a section's load date: counts the cached live channels,
 * movies and series off the main thread and shows the counts in the three info texts.
 */
public final class DateRefreshTask extends TaskExecutor {

    public final int kind;
    public final OneUIActivity activity;
    public int liveCount;
    public int movieCount;
    public int seriesCount;

    public DateRefreshTask(OneUIActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public String runTask() {
        try {
            StreamCache cache = activity.streamCache;
            liveCount = cache.getLiveCount();
            movieCount = cache.getMovieCount();
            seriesCount = cache.getSeriesCount();
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onResult(Object result) {
        if (activity.isFinishing() || !"1".equals(result)) {
            return;
        }
        activity.tvInfoOne.setText(String.valueOf(liveCount));
        activity.tvInfoTwo.setText(String.valueOf(movieCount));
        activity.tvInfoThree.setText(String.valueOf(seriesCount));
    }
}
