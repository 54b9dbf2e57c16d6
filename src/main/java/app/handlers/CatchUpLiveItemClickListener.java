/*
 * Opens the catch-up EPG screen for the tapped live stream, passing that stream's id, name and
 * icon as the stream_id, stream_name and stream_icon extras.
 */
package app.handlers;

import android.content.Intent;

import callback.ItemClickListener;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import model.StreamItem;

public final class CatchUpLiveItemClickListener implements ItemClickListener {

    public final CatchUpLiveActivity activity;

    public CatchUpLiveItemClickListener(CatchUpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i) {
        Intent intent = new Intent(activity, CatchUpEpgActivity.class);
        // The position is used directly as an index into activity.items, so it must fall within
        // that list's bounds.
        intent.putExtra("stream_id", ((StreamItem) activity.items.get(i)).streamId);
        intent.putExtra("stream_name", ((StreamItem) activity.items.get(i)).name);
        intent.putExtra("stream_icon", ((StreamItem) activity.items.get(i)).streamIcon);
        activity.startActivity(intent);
    }
}
