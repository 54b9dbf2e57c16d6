/*
 * Handles the speed screen's buttons: ordinal 0 closes the activity, and any other value swaps the
 * start button for the progress layout and, 500 ms later on the main thread, runs
 * ActivityActionRunnable with action 1 against the activity.
 */
package app.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.NetworkSpeedActivity;

public final class NetworkSpeedClickListener implements View.OnClickListener {

    public final int ordinal;
    public final NetworkSpeedActivity activity;

    public NetworkSpeedClickListener(final NetworkSpeedActivity activity, final int ordinal) {
        this.ordinal = ordinal;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (ordinal) {
            case 0 -> {
                int i = NetworkSpeedActivity.NO_FLAGS;
                activity.finish();
            }
            default -> {
                int i = NetworkSpeedActivity.NO_FLAGS;
                activity.findViewById(R.id.btn_net_start).setVisibility(View.GONE);
                activity.findViewById(R.id.rl_net_progress).setVisibility(View.VISIBLE);
                // The Handler is made per click and not stored, so this class cannot cancel the
                // post.
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(activity, 1), 500);
            }
        }
    }
}
