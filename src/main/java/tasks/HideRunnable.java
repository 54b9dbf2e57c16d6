package tasks;

import lantevik.welmetro.activity.ExoPlayerLiveActivity;

/** Posted by the live player's hide timer: closes the channel panel after the idle delay. */
public final class HideRunnable implements Runnable {

    public final ExoPlayerLiveActivity activity;
    public final int kind;

    public HideRunnable(ExoPlayerLiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.channelPanelShown && !activity.bootstrap && !activity.isFinishing()) {
            activity.toggleChannelPanel(false);
        }
    }
}
