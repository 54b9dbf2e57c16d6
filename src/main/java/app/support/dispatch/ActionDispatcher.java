package app.support.dispatch;

import java.util.concurrent.ExecutorService;

import speedtest.SpeedReading;
import actions.Action;
import app.executor.AppHelper;
import app.handlers.SpeedUpdater;
import app.iptv.loader.SaveTask;
import app.welmetro.helpers.DispatchTask;
import events.SinkListener;
import lantevik.welmetro.activity.NetworkSpeedActivity;
import lantevik.welmetro.activity.ProfileActivity;

/**
 * The app's callback dispatcher: CallbackDispatcher's branches chosen by type (12 EPGTwo, 13 Filter, 14
 * FilterPlaylist, 15 speed test, 16 Profile payment, 17 Search, 18 Series, 19 multi-screen
 * setting, 20 activation code, 21 trial, 24 image progress bar), plus the audio sink's
 * silence-skipping state and the shared release executor of audio tracks.
 */
public class ActionDispatcher extends CallbackDispatcher {

    /** Guards pendingReleaseCount and releaseExecutor. */
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    public SinkListener listener;
    public long skippedDuration;

    public ActionDispatcher(Object target, int type) {
        super(target, type);
    }

    /**
     * Type 16: the pay_result answer. When paid, the account (the one returned, or the stored
     * one) is logged in again and DispatchTask kind 4 updates the profile screen; otherwise the
     * periodic check goes on.
     */
    public void onPaymentResult(String success, String message, String[] account) {
        ProfileActivity activity = (ProfileActivity) target;
        if (activity.isFinishing() || !success.equals("1")) {
            return;
        }
        if (account == null) {
            account = new String[]{activity.session.getUserName(), activity.session.getUserPassword(),
                    activity.session.getServerUrl(), activity.session.getLoginType().equals("stream") ? "stream" : "xui"};
        }
        new SaveTask(new DispatchTask(activity, new Action(this, 16), account[0], account[1], account[2],
                account[3], 4), account[2], AppHelper.buildUrl(account[0], account[1])).execute();
    }

    /**
     * Type 15: a reading while the speed test runs. The needle turns from where it stood to the
     * speed over the last interval (0 to 100 Mbit/s over half a turn), shown as the download speed.
     */
    public void onSpeedProgress(SpeedReading result) {
        NetworkSpeedActivity activity = (NetworkSpeedActivity) target;
        activity.lastDegree = activity.currentDegree;
        activity.currentDegree = (float) Math.min(180, result.intervalSpeed / 1E06 * 1.8);
        activity.runOnUiThread(new SpeedUpdater(this, result.intervalSpeed, 0));
    }
}
