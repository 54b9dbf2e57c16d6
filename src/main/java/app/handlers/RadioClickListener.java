/*
 * Handles the radio screen's buttons: action 0 closes the screen, 1 toggles playback, 2 shows the
 * UI, and any other value hides it.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.RadioActivity;
import state.PlaybackState;

public final class RadioClickListener implements View.OnClickListener {

    public final int action;
    public final RadioActivity activity;

    public RadioClickListener(RadioActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.finish();
            case 1 -> {
                // Play/pause depends on the shared PlaybackState. With no stations, a toast
                // appears and nothing plays. Otherwise, isPlaying being exactly TRUE pauses
                // playback, while FALSE or null starts it.
                if (PlaybackState.radioList.isEmpty()) {
                    Toast.makeText(activity, activity.getString(R.string.empty_radio), 0).show();
                } else if (Boolean.TRUE.equals(PlaybackState.isPlaying)) {
                    activity.pausePlayback();
                } else {
                    activity.startPlayback();
                }
            }
            case 2 -> activity.setUIVisible(true);
            default -> activity.setUIVisible(false);
        }
    }
}
