/*
 * Wraps Android's CountDownTimer with a fixed one-second tick and a kind code that picks the
 * behaviour. For kinds 0 and 1, each tick stores the remaining milliseconds on the player
 * activity. When they finish, the PLAYBACK_TIMER setting is written with whether the player is
 * playing at that moment. Kind 2 ignores ticks and calls onTimeout once at the end. The caller
 * still has to start the timer.
 */
package app.handlers;

import android.os.CountDownTimer;

import androidx.nemosofts.BaseActivity;

import callback.TimerSettingCallback;

import config.Keys;

import androidx.media3.exoplayer.ExoPlayer;

import timer.TimeoutListener;

import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

// kind 0 and 1 serve the player activities; kind 2 notifies a timeout listener when finished.
public final class PlayerCountdownTimer extends CountDownTimer {

    public static final int DEFAULT_MODE;
    public static final int DEFAULT_KIND = 0;
    public final int kind;
    public final Object target;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Kind should be 0 for an ExoPlayerActivity or 1 for an ExoPlayerLiveActivity, because onTick
     * and onFinish cast target by kind.
     */
    public PlayerCountdownTimer(BaseActivity activity, long millisInFuture, int kind) {
        super(millisInFuture, 1000L);
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Always uses kind 2, so only the listener is notified, and only when the countdown ends.
     */
    public PlayerCountdownTimer(long millisInFuture, TimeoutListener listener) {
        super(millisInFuture, 1000L);
        this.kind = 2;
        this.target = listener;
    }

    private final void noOpTick(long millisUntilFinished) {
    }

    /**
     * For kinds 0 and 1, nothing happens if the activity is closing or its timer is already
     * expired or cancelled. Otherwise the setting becomes true when a player exists and is
     * playing, and false when it is missing or stopped.
     */
    @Override
    public final void onFinish() {
        switch (kind) {
            case 0:
                ExoPlayerActivity activity = (ExoPlayerActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                if (!activity.isTimerExpired && !activity.isTimerCancelled) {
                    ExoPlayer player = activity.player;
                    if (player != null && player.isPlaying()) {
                        // The regular player passes TimerSettingCallback 20 and the live player
                        // passes 21.
                        activity.settingsHelper.update(Keys.PLAYBACK_TIMER, true, new TimerSettingCallback(20));
                        return;
                    }
                    activity.settingsHelper.update(Keys.PLAYBACK_TIMER, false, new TimerSettingCallback(20));
                    return;
                }
                return;
            case 1:
                ExoPlayerLiveActivity activity2 = (ExoPlayerLiveActivity) target;
                if (activity2.isFinishing()) {
                    return;
                }
                if (!activity2.isTimerExpired && !activity2.isTimerCancelled) {
                    ExoPlayer livePlayer = activity2.player;
                    if (livePlayer != null && livePlayer.isPlaying()) {
                        activity2.settingsHelper.update(Keys.PLAYBACK_TIMER, true, new TimerSettingCallback(21));
                        return;
                    }
                    activity2.settingsHelper.update(Keys.PLAYBACK_TIMER, false, new TimerSettingCallback(21));
                    return;
                }
                return;
            default:
                ((TimeoutListener) target).onTimeout();
                return;
        }
    }

    /**
     * Keeps remainingTime on the activity current each second; kind 2 ignores ticks.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        switch (kind) {
            case 0:
                ((ExoPlayerActivity) target).remainingTime = millisUntilFinished;
                return;
            case 1:
                ((ExoPlayerLiveActivity) target).remainingTime = millisUntilFinished;
                return;
            default:
        }
    }
}
