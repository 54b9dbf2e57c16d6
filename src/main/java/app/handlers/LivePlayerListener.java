package app.handlers;

import app.welmetro.adapter.IndexListener;
import app.welmetro.adapter.ValueListener;
import app.welmetro.ui.LiveVolumeListener;
import utils.ListIndexUtils;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

/**
 * Forwards channel picks, category picks and volume changes from the live player UI to the
 * activity.
 */
public final class LivePlayerListener implements ValueListener, IndexListener, LiveVolumeListener {

    public final ExoPlayerLiveActivity activity;

    public LivePlayerListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int streamIndex) {
        activity.playChannel(streamIndex, false);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Zero volume marks the player muted and any other value clears it, but only muting
        // refreshes the now-playing info.
        activity.muted = (volume == 0);
        if (volume == 0) {
            activity.updateNowPlayingInfo();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        int clamped = ListIndexUtils.clamp(activity.categories, 1, index, 0);
        activity.currentCategoryIndex = clamped;
    }
}
