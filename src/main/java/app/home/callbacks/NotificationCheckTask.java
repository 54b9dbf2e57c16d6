package app.home.callbacks;

import lantevik.welmetro.activity.ui.GlossyActivity;

/**
 * Posted by GlossyActivity's sync callbacks in onStart: moves one progress bar on while its list
 * loads, one step every 20 ms up to 90 (the end of the load takes it to 100). Kinds 6 (live TV)
 * and 7 (series) come from DateSyncCallback, 8 (movies) from MoviesSyncCallback. It stops once
 * the activity is finishing.
 */
public final class NotificationCheckTask implements Runnable {

    public final Object owner;
    public final int kind;

    public NotificationCheckTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                GlossyActivity activity = ((DateSyncCallback) owner).activity;
                if (activity.isFinishing() || activity.liveProgress >= 90) {
                    return;
                }
                activity.liveProgressBar.setProgress(++activity.liveProgress);
                activity.liveHandler.postDelayed(this, 20);
                return;
            }
            case 7: {
                GlossyActivity activity = ((DateSyncCallback) owner).activity;
                if (activity.isFinishing() || activity.seriesProgress >= 90) {
                    return;
                }
                activity.seriesProgressBar.setProgress(++activity.seriesProgress);
                activity.seriesHandler.postDelayed(this, 20);
                return;
            }
            default: {
                GlossyActivity activity = ((MoviesSyncCallback) owner).activity;
                if (activity.isFinishing() || activity.movieProgress >= 90) {
                    return;
                }
                activity.movieProgressBar.setProgress(++activity.movieProgress);
                activity.movieHandler.postDelayed(this, 20);
            }
        }
    }
}
