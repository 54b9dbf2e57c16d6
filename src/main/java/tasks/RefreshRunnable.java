package tasks;

import lantevik.welmetro.activity.ProfileActivity;

/**
 * The profile screen's periodic payment check: while the page is shown it asks for pay_result
 * now and again every 5 seconds. The screen removes it when it closes or the account is paid.
 */
public final class RefreshRunnable implements Runnable {

    public final ProfileActivity activity;
    public final int kind;

    public RefreshRunnable(ProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.isPageShown || activity.isFinishing()) {
            return;
        }
        activity.checkPaymentStatus();
        activity.mainHandler.postDelayed(this, 5000L);
    }
}
