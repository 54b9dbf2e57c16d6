/*
 * Handles clicks on the live player's controls by mode: it toggles or closes the channel panel,
 * switches the favourite state of the playing stream, or opens the search screen. The favourite
 * toggle works on the stream at PlaybackState.queueIndex in the shared queue. It stores that
 * stream in the fav_live table or removes it, then refreshes the favourite icon.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.iptv.cache.StreamDatabase;
import model.StreamItem;
import state.PlaybackState;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.SearchActivity;

public final class LiveClickListener implements View.OnClickListener {

    public final ExoPlayerLiveActivity activity;
    public final int mode; // 0 and 2 toggle the channel panel, 3 toggles the favorite, 5 opens the search, others close the panel

    public LiveClickListener(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // Modes 0 and 2 behave alike, flipping the panel to the opposite of channelPanelShown.
            activity.toggleChannelPanel(!activity.channelPanelShown);
        } else if (mode == 1) {
            activity.toggleChannelPanel(false);
        } else if (mode == 2) {
            activity.toggleChannelPanel(!activity.channelPanelShown);
        } else if (mode == 3) {
            ArrayList streams = PlaybackState.queue;
            // With an empty queue the favourite button does nothing, not even an icon refresh.
            if (!streams.isEmpty()) {
                if (Boolean.TRUE.equals(activity.database.isLiveStored("fav_live", ((StreamItem) streams.get(PlaybackState.queueIndex)).streamId))) {
                    StreamDatabase db = activity.database;
                    String streamId = ((StreamItem) streams.get(PlaybackState.queueIndex)).streamId;
                    if (streamId != null) {
                        try {
                            if (Boolean.TRUE.equals(db.isLiveStored("fav_live", streamId))) {
                                // The row is removed only for the current user, matched by stream
                                // id and the session's user id. A failed delete is ignored, and
                                // the removal toast still shows.
                                db.database.delete("fav_live", "stream_id=? AND user_id=?",
                                        new String[]{streamId, String.valueOf(db.session.getUserId())});
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    Toast.makeText(activity, activity.getString(R.string.remove_to_fav), Toast.LENGTH_SHORT).show();
                } else {
                    activity.database.saveLive("fav_live", (StreamItem) streams.get(PlaybackState.queueIndex), 0);
                    Toast.makeText(activity, activity.getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                }
                activity.updateFavoriteIcon();
            }
        } else if (mode == 5) {
            // The "page" extra follows pageType: "LivePlaylist" for playlist pages, "Live" for every other value.
            activity.startActivity(new Intent(activity, SearchActivity.class)
                    .putExtra("page", activity.pageType.equals("playlist") ? "LivePlaylist" : "Live"));
        } else {
            // Mode 1 and every mode not handled above, such as 4, close the panel.
            activity.toggleChannelPanel(false);
        }
    }
}
