package app.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import app.support.dispatch.ActionDispatcher;
import lantevik.welmetro.activity.NetworkSpeedActivity;

/**
 * Refreshes the speedometer of NetworkSpeedActivity, and owner.target must be that activity. Mode
 * 0 (a reading while the test runs) animates the needle; any other mode (the end of the test) sets
 * it directly and hides the progress.
 */
public final class SpeedUpdater implements Runnable {

    public final int mode;
    public final double speed;
    public final ActionDispatcher owner;

    public SpeedUpdater(ActionDispatcher owner, double speed, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.speed = speed;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                final NetworkSpeedActivity activity = (NetworkSpeedActivity) owner.target;
                // The needle turns about its own centre from lastDegree to currentDegree over 500
                // ms at a constant rate. The rotation property holds currentDegree, and the
                // animation turns from lastDegree relative to it.
                activity.needleView.setRotation(activity.currentDegree);
                Animation animation = new RotateAnimation(activity.lastDegree - activity.currentDegree, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(500);
                activity.needleView.startAnimation(animation);
                activity.downloadSpeedText.setText("Download Speed: " + NetworkSpeedActivity.formatSpeed(speed));
            }
            default -> {
                final NetworkSpeedActivity activity = (NetworkSpeedActivity) owner.target;
                // Setting the rotation property itself keeps the needle at currentDegree after
                // this call.
                activity.needleView.setRotation(activity.currentDegree);
                activity.progressLayout.setVisibility(View.GONE);
                activity.totalSpeedText.setText("Total Speed: " + NetworkSpeedActivity.formatSpeed(speed));
            }
        }
    }
}
