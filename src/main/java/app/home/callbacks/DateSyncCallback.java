/*
 * Drives the loading UI on GlossyActivity around a live TV or series sync. onStart shows the
 * progress dialog, resets and reveals the section's bar, and schedules a NotificationCheckTask.
 * onEnd records the outcome. Kind 0 uses the live TV views, handler, counter and the date_tv key;
 * any other kind uses the series ones and date_series. On success a ProgressTicker2 on the same
 * handler runs the bar on to 100 and hides it. On failure the date is cleared and the bar is
 * hidden at once.
 */
package app.home.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import interfaces.ResultCallback;
import utils.ListIndexUtils;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.GlossyActivity;

public final class DateSyncCallback implements ResultCallback {

    public final GlossyActivity activity;
    public final int kind;

    public DateSyncCallback(GlossyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onStart() {

        switch (kind) {
            case 0: {
                GlossyActivity activity = this.activity;
                activity.progressDialog.show();
                activity.findViewById(R.id.tv_loading_progress_bar_text).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_loading_progress_bar_text2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.text_logo_progress_bar).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.refresh_info_progress_bar_text).setVisibility(View.VISIBLE);
                activity.liveProgressBar.setVisibility(View.VISIBLE);
                // The counter is reset to 0 because the ticker posted from onEnd stops as soon as
                // it reads 100 or more. If the counter were left at 100 from an earlier sync, the
                // next bar would never advance.
                activity.liveProgress = 0;
                activity.liveProgressBar.setProgress(activity.liveProgress);
                // NotificationCheckTask kind 6 is posted 20 ms later on liveHandler, the same
                // handler that the end animation reposts on.
                activity.liveHandler.postDelayed(new NotificationCheckTask(this, 6), 20);
                return;
            }
            default: {
                GlossyActivity activity = this.activity;
                activity.progressDialog.show();
                activity.findViewById(R.id.tv_series_loding_bar_text).setVisibility(View.VISIBLE);
                activity.seriesProgressBar.setVisibility(View.VISIBLE);
                activity.seriesProgress = 0;
                activity.seriesProgressBar.setProgress(activity.seriesProgress);
                // The series path posts NotificationCheckTask kind 7 on seriesHandler instead.
                activity.seriesHandler.postDelayed(new NotificationCheckTask(this, 7), 20);
            }
        }
    }

    @Override
    public final void onEnd(String resultStatus, String message) {

        switch (kind) {
            case 0: {
                GlossyActivity activity = this.activity;
                // A finishing activity is left untouched, including the dialog. resultStatus must
                // be non-null because equals is called on it.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    // Status "1" is success. ProgressTicker2 kind 0 adds one to liveProgress every
                    // 10 ms, hides the four labels and the bar at 99, and stops once it reads 100.
                    // From 0 that takes 100 steps, roughly a second.
                    if (resultStatus.equals("1")) {
                        activity.liveProgressBar.setProgress(activity.liveProgress);
                        activity.liveHandler.postDelayed(new ProgressTicker2(activity, 0), 10);
                        // On success the new date is stored and the section state is updated with
                        // FALSE. The failure branch instead clears the date and passes TRUE.
                        activity.streamCache.saveDate("date_tv");
                        activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", Boolean.FALSE);
                        Toast.makeText(activity, activity.getString(R.string.success_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_tv");
                        activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", Boolean.TRUE);
                        activity.liveProgressBar.setVisibility(View.GONE);
                        // Status "3" shows the caller's own message through Toasty. Any other
                        // failure status shows the generic error string.
                        if (resultStatus.equals("3")) {
                            Toasty.makeText(activity, Boolean.TRUE, message, 0);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.error_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }
            default: {
                GlossyActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (resultStatus.equals("1")) {
                        // ProgressTicker2 kind 4 only animates the series bar, so the saveDate
                        // call below is what records date_series.
                        activity.seriesHandler.postDelayed(new ProgressTicker2(activity, 4), 10);
                        activity.streamCache.saveDate("date_series");
                        activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", Boolean.FALSE);
                        Toast.makeText(activity, activity.getString(R.string.success_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_series");
                        activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", Boolean.TRUE);
                        activity.seriesProgressBar.setVisibility(View.GONE);
                        if (resultStatus.equals("3")) {
                            Toasty.makeText(activity, Boolean.TRUE, message, 0);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.error_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
