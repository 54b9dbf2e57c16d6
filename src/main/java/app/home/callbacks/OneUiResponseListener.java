/*
 * Load callback for the TV list (mode 0) and the series list (any other mode) on the one-UI
 * screen. onStart shows the dialog, reveals the list's bar, zeroes its counter and posts a
 * ProgressTicker (15 for TV, 16 for series) after 20 ms. onEnd does nothing if the activity is
 * finishing; otherwise it dismisses the dialog. On "1" it hands the bar to an OneUiProgressRunner,
 * saves the date key, refreshes the date state with false and toasts success. On any other result
 * it clears the key, refreshes with true, hides the bar and toasts an error.
 */
package app.home.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import interfaces.ResultCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.OneUIActivity;
import utils.ListIndexUtils;

public final class OneUiResponseListener implements ResultCallback {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiResponseListener(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onEnd(String result, String response) {
        switch (mode) {
            case 0:
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (result.equals("1")) {
                        // The counter is not reset here, so OneUiProgressRunner mode 1 continues
                        // from where the ticker left it: at 40 it takes 60 more steps of 10 ms to
                        // reach 100.
                        activity.tvProgress.setProgress(activity.tvProgressCount);
                        activity.tvHandler.postDelayed(new OneUiProgressRunner(activity, 1), 10);
                        // Saving before readDateFlag makes updateDateState see the new flag.
                        activity.streamCache.saveDate("date_tv");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", false);
                        Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_tv");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", true);
                        activity.tvProgress.setVisibility(View.GONE);
                        // For TV, result "3" produces no toast at all; only other failure codes
                        // show the generic error.
                        if (!result.equals("3")) {
                            Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if (result.equals("1")) {
                        // Mode 5 runs the runner's default series branch, which leaves the date
                        // key to the two lines below.
                        activity.seriesHandler.postDelayed(new OneUiProgressRunner(activity, 5), 10);
                        activity.streamCache.saveDate("date_series");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", false);
                        Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.streamCache.clearDate("date_series");
                        activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_series"), "date_series", true);
                        activity.seriesProgress.setVisibility(View.GONE);
                        if (result.equals("3")) {
                            // In the series branch, "3" shows the response text through Toasty.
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
    public final void onStart() {
        switch (mode) {
            case 0:
                activity.progressDialog.show();
                activity.findViewById(R.id.cvCircularPC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvTitlePC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvStatusPC).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tvHomePC).setVisibility(View.VISIBLE);
                activity.tvProgress.setVisibility(View.VISIBLE);
                // Zeroing is needed because OneUiProgressRunner stops immediately on a counter of
                // 100, the value a previous successful load leaves behind.
                activity.tvProgressCount = 0;
                activity.tvProgress.setProgress(activity.tvProgressCount);
                activity.tvHandler.postDelayed(new ProgressTicker(this, 15), 20);
                break;
            default:
                activity.progressDialog.show();
                activity.findViewById(R.id.cvCircularPS).setVisibility(View.VISIBLE);
                activity.seriesProgress.setVisibility(View.VISIBLE);
                activity.seriesProgressCount = 0;
                activity.seriesProgress.setProgress(activity.seriesProgressCount);
                activity.seriesHandler.postDelayed(new ProgressTicker(this, 16), 20);
                break;
        }
    }
}
