package app.handlers;

import android.content.Intent;
import android.view.View;

import lantevik.welmetro.activity.EPGTwoActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import model.StreamItem;
import state.PlaybackState;

/**
 * Action view of EPGTwoActivity, set once its channels are listed (kind 1): plays the channels of
 * the category in the live player, starting at the selected one.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final EPGTwoActivity activity;

    public ClickHandler(EPGTwoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PlaybackState.queue.clear();
        for (Object item : activity.items) {
            PlaybackState.queue.add((StreamItem) item);
        }
        PlaybackState.queueIndex = activity.selectedPosition;
        Intent intent = new Intent(activity, ExoPlayerLiveActivity.class);
        intent.putExtra("extra_live_page_type", "online");
        activity.startActivity(intent);
    }
}
