package app.handlers;

import android.media.AudioManager;

import java.util.Random;

import lantevik.welmetro.activity.RadioActivity;
import app.executor.AppHelper;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final int mode;
    public final Object target;

    public AudioFocusListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Mode 0 expects a RadioActivity target; any other mode expects an audiofocus.AudioFocusManager.
        switch (mode) {
            case 0 -> {
                RadioActivity radioActivity = (RadioActivity) target;
                // Values -1 and -2 call pausePlayback only when player.getPlayWhenReady() returns true. Any
                // exception from the player is dropped.
                if (focusChange == -1 || focusChange == -2) {
                    try {
                        if (radioActivity.player.getPlayWhenReady()) {
                            radioActivity.pausePlayback();
                        }
                    } catch (Exception e) {
                        Random random = AppHelper.random;
                    }
                }
            }
            default -> {
                audiofocus.AudioFocusManager focusManager = (audiofocus.AudioFocusManager) target;
                // Value -2 skips the attribute check and goes straight to b(0) and then c(3).
                // Value -3 does the same only when d is non-null and d.contentType is 1.
                if (focusChange == -3 || focusChange == -2) {
                    if (focusChange != -2) {
                        androidx.media3.common.AudioAttributes attributes = focusManager.d;
                        // Ducking is only skipped for the attribute type 1
                        if (attributes == null || attributes.contentType != 1) {
                            focusManager.c(4);
                            return;
                        }
                    }
                    focusManager.b(0);
                    focusManager.c(3);
                } else if (focusChange == -1) {
                    // Value -1 calls b(-1), then a(), then c(1), in that order.
                    focusManager.b(-1);
                    focusManager.a();
                    focusManager.c(1);
                } else if (focusChange == 1) {
                    focusManager.c(2);
                    focusManager.b(1);
                } else {
                    // Values other than -3, -2, -1 and 1 leave the manager's state unchanged.
                    androidx.media3.common.util.Log.w("AudioFocusManager",
                            "Unknown focus change type: " + focusChange);
                }
            }
        }
    }
}
