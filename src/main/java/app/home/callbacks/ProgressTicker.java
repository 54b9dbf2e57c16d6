/*
 * Advances one progress counter kept on a home activity and reposts itself on that activity's
 * matching Handler, so the animation state lives in the activity's fields, not in this object. The
 * owner is cast to the listener type that kind implies, so a kind paired with the wrong owner
 * throws ClassCastException when it runs. Two tickers posted for the same bar would both bump the
 * shared counter, so the bar would move twice as fast.
 */
package app.home.callbacks;

import lantevik.welmetro.activity.ui.MovieUiActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

/**
 * Posted by a load callback's onStart: moves one progress bar on while its list loads, one step
 * every 20 ms up to 90 (the end of the load takes it to 100). Kinds 13 (TV) and 14 (series) come
 * from MovieUiListener, 15 (TV) and 16 (series) from OneUiResponseListener, 17 (movies) from
 * OneUiLoginListener. It stops once the activity is finishing.
 */
public final class ProgressTicker implements Runnable {

    public final Object owner;
    public final int kind;

    public ProgressTicker(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                MovieUiActivity activity = ((MovieUiListener) owner).activity;
                // The limit is checked before the increment, so the last tick sets 90 and the next
                // run sees 90 and stops without reposting; from 0 that is 90 ticks, about 1.8 s
                // plus scheduling delay.
                if (activity.isFinishing() || activity.tvProgressCount >= 90) {
                    return;
                }
                // Pre-increment, so the first tick from 0 shows 1, not 0.
                activity.tvProgress.setProgress(++activity.tvProgressCount);
                activity.tvHandler.postDelayed(this, 20);
                return;
            }
            case 14: {
                MovieUiActivity activity = ((MovieUiListener) owner).activity;
                if (activity.isFinishing() || activity.seriesProgressCount >= 90) {
                    return;
                }
                activity.seriesProgress.setProgress(++activity.seriesProgressCount);
                activity.seriesHandler.postDelayed(this, 20);
                return;
            }
            // Cases 15 and 16 repeat 13 and 14 on OneUIActivity's fields and handlers.
            case 15: {
                OneUIActivity activity = ((OneUiResponseListener) owner).activity;
                if (activity.isFinishing() || activity.tvProgressCount >= 90) {
                    return;
                }
                activity.tvProgress.setProgress(++activity.tvProgressCount);
                activity.tvHandler.postDelayed(this, 20);
                return;
            }
            case 16: {
                OneUIActivity activity = ((OneUiResponseListener) owner).activity;
                if (activity.isFinishing() || activity.seriesProgressCount >= 90) {
                    return;
                }
                activity.seriesProgress.setProgress(++activity.seriesProgressCount);
                activity.seriesHandler.postDelayed(this, 20);
                return;
            }
            // Every kind other than 13 to 16 lands here, so the owner must be a OneUiLoginListener
            // or the cast fails.
            default: {
                OneUIActivity activity = ((OneUiLoginListener) owner).activity;
                if (activity.isFinishing() || activity.moviesProgressCount >= 90) {
                    return;
                }
                activity.moviesProgress.setProgress(++activity.moviesProgressCount);
                activity.moviesHandler.postDelayed(this, 20);
            }
        }
    }
}
