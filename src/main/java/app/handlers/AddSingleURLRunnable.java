/*
 * Work run later for the single-URL screen, chosen by mode. Mode 0 replaces layMain with
 * listContainer and, on a TV box, moves focus to the save button. Any other mode records the
 * "single_stream" login type and opens SingleStreamActivity, as AddSingleURLClickListener's
 * non-zero mode does.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.utils.DeviceUtils;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

public final class AddSingleURLRunnable implements Runnable {

    public final int mode;
    public final AddSingleURLActivity activity;

    public AddSingleURLRunnable(AddSingleURLActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int i = AddSingleURLActivity.DEFAULT_VALUE;
                // Returning when the activity is finishing keeps a late run from changing the
                // views of a screen that is closing.
                if (activity.isFinishing()) {
                    return;
                }
                activity.findViewById(R.id.listContainer).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layMain).setVisibility(View.GONE);
                // Focus is set only on a TV box, so remote D-pad navigation starts on the save
                // button; other devices keep the default focus.
                if (DeviceUtils.isTvBox(activity)) {
                    activity.findViewById(R.id.save_btn).requestFocus();
                    return;
                }
                return;
            default:
                int i1 = AddSingleURLActivity.DEFAULT_VALUE;
                // Matches the click listener's other mode: record the login type, open with CLEAR_TOP,
                // then finish.
                activity.preferences.setLoginType("single_stream");
                activity.startActivity(new Intent(activity, SingleStreamActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
        }
    }
}
