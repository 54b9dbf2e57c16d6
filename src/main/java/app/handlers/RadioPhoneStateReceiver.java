package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Random;

import lantevik.welmetro.activity.RadioActivity;
import app.executor.AppHelper;

public final class RadioPhoneStateReceiver extends BroadcastReceiver {

    public final int mode;
    public final RadioActivity activity;

    public RadioPhoneStateReceiver(RadioActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0 -> {
                // If player.getPlayWhenReady() is true and the "state" extra is missing, equals throws on null.
                // The exception is caught, so nothing changes.
                String state = intent.getStringExtra("state");
                try {
                    // T0(false) is called only for the off-hook or ringing states, and only while
                    // player.getPlayWhenReady() returns true.
                    if (activity.player.getPlayWhenReady() && (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)
                            || state.equals(TelephonyManager.EXTRA_STATE_RINGING))) {
                        activity.player.setPlayWhenReady(false);
                    }
                } catch (Exception e) {
                    Random random = AppHelper.random;
                }
            }
            default -> {
                try {
                    // Any mode other than 0 ignores the intent's contents and calls pausePlayback
                    // whenever player.getPlayWhenReady() is true.
                    if (activity.player.getPlayWhenReady()) {
                        activity.pausePlayback();
                    }
                } catch (Exception e) {
                    Random random = AppHelper.random;
                }
            }
        }
    }
}
