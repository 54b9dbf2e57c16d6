package app.handlers;

import app.welmetro.adapter.IndexListener;
import app.welmetro.adapter.ValueListener;
import androidx.media3.ui.PlayerView;
import utils.ListIndexUtils;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

/**
 * Forwards channel picks, category picks and controller visibility from the live player UI to the
 * activity.
 */
public final class LivePlayerListener implements ValueListener, IndexListener, PlayerView.ControllerVisibilityListener {

    public final ExoPlayerLiveActivity activity;

    public LivePlayerListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int streamIndex) {
        activity.playChannel(streamIndex, false);
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // VISIBLE (0) marks the controller shown and any other value clears it, but only showing
        // refreshes the now-playing info.
        activity.controllerShown = (visibility == 0);
        if (visibility == 0) {
            activity.updateNowPlayingInfo();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        int clamped = ListIndexUtils.clamp(activity.categories, 1, index, 0);
        activity.currentCategoryIndex = clamped;
    }
}
