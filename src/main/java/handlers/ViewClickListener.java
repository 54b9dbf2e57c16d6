package handlers;

import android.view.View;

import lantevik.welmetro.activity.ExoPlayerActivity;

/**
 * Buttons of ExoPlayerActivity: 0 rewinds and 1 forwards 10 s, 2 closes the player, 3 shows the
 * stream information panel, 4 opens the episode list, 5 plays the next episode, 6 enters
 * picture-in-picture, 7 and 8 close the information panel, 9 closes the episode list.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final int mode;
    public final ExoPlayerActivity activity;

    public ViewClickListener(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.seekBy(-10_000);
                break;
            case 1:
                activity.seekBy(10_000);
                break;
            case 2:
                activity.finish();
                break;
            case 3:
                activity.toggleInfoPanel(true);
                break;
            case 4:
                activity.toggleEpisodes(true);
                break;
            case 5:
                activity.playNextEpisode();
                break;
            case 6:
                activity.enterPipMode();
                break;
            case 7:
            case 8:
                activity.toggleInfoPanel(false);
                break;
            default:
                activity.toggleEpisodes(false);
                break;
        }
    }
}
