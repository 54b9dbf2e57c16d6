/*
 * Lists the tracks of one type for a track-selection menu, with an extra first row whose meaning
 * depends on mode. Row 0 is built from the whole list, and row n from 1 on shows items[n - 1].
 * Each row is given a click listener that changes the player's track selection through this
 * adapter. updateTracks replaces items and also sets the subtitle button's icon and description,
 * based on whether any listed track is selected.
 */
package app.welmetro.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import events.TrackRowHolder;

public final class TrackListAdapter extends RecyclerView.Adapter {
    public final int mode;
    public final PlayerControls host;
    public final PlayerControls controlView;

    /**
     * Holds TrackInfo entries; when it is empty the adapter shows no rows at all, not even row 0.
     */
    public List items = new ArrayList();

    public TrackListAdapter(PlayerControls host, int mode) {
        this.mode = mode;
        this.host = host;
        this.controlView = host;
    }

    @Override
    public final int getItemCount() {
        // Adds one row in front of the tracks, e.g. 3 tracks give 4 rows.
        return items.isEmpty() ? 0 : 1 + items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrackRowHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(this.controlView.getContext())
                .inflate(2131558532, parent, false);
        return new TrackRowHolder(view);
    }

    /**
     * True when any listed group has an override in the given parameters; mode 0 then leaves row 0
     * unchecked.
     */
    public boolean hasOverride(TrackSelectionParameters currentParameters) {
        for (int i = 0; i < items.size(); i++) {
            TrackGroup trackGroup = ((TrackInfo) items.get(i)).group.trackGroup;
            if (currentParameters.overrides.containsKey(trackGroup)) {
                return true;
            }
        }
        return false;
    }

    public void updateTracks(List tracks) {
        boolean hasSelection = false;
        for (int i = 0; i < tracks.size(); i++) {
            TrackInfo track = (TrackInfo) tracks.get(i);
            // Stops at the first selected track; an empty list leaves the off icon and off
            // description.
            if (track.group.trackSelected[track.trackIndex]) {
                hasSelection = true;
                break;
            }
        }
        PlayerControls host = this.host;
        ImageView image = host.subtitleButton;
        // Without a subtitle button the icon update is skipped, but items is still replaced.
        if (image != null) {
            Drawable subtitleIcon = hasSelection ? host.subtitleOnDrawable : host.subtitleOffDrawable;
            image.setImageDrawable(subtitleIcon);
            String desc = hasSelection ? host.subtitleOnDescription : host.subtitleOffDescription;
            host.subtitleButton.setContentDescription(desc);
        }
        this.items = tracks;
    }

    public void bindItem(TrackRowHolder holder, int position) {
        switch (this.mode) {
            case 1:
                bindRow(holder, position);
                // Mode 1 binds the row as usual and then, for track rows, resets the check from
                // selection alone. This replaces bindRow's check, which also requires an override.
                if (position <= 0) {
                    return;
                }
                TrackInfo prevTrack = (TrackInfo) items.get(position - 1);
                boolean selected = prevTrack.group.trackSelected[prevTrack.trackIndex];
                int index = selected ? 0 : 4;
                holder.checkView.setVisibility(index);
                return;
            default:
                bindRow(holder, position);
                return;
        }
    }

    public final void bindRow(TrackRowHolder holder, int j) {
        PlayerControls controls = this.controlView;
        Player player = controls.player;
        // With no player, the holder keeps whatever text, check and listener it had from an
        // earlier bind.
        if (player == null) {
            return;
        }
        if (j == 0) {
            switch (this.mode) {
                case 0:
                    holder.textView.setText(2131886312);
                    Player hostPlayer = this.host.player;
                    hostPlayer.getClass();
                    TrackSelectionParameters currentParameters = hostPlayer.getTrackSelectionParameters();
                    // In mode 0, row 0 is checked (visibility 0) only when no listed group has an
                    // override, and is hidden with 4 otherwise.
                    holder.checkView.setVisibility(hasOverride(currentParameters) ? 4 : 0);
                    SwitchClickListener listener = new SwitchClickListener(this, 1);
                    holder.itemView.setOnClickListener(listener);
                    return;
                default:
                    holder.textView.setText(2131886313);
                    // In the other modes, row 0 is checked when none of the listed tracks is
                    // selected.
                    boolean isOff = true;
                    for (int i = 0; i < items.size(); i++) {
                        TrackInfo track = (TrackInfo) items.get(i);
                        if (track.group.trackSelected[track.trackIndex]) {
                            isOff = false;
                            break;
                        }
                    }
                    holder.checkView.setVisibility(isOff ? 0 : 4);
                    SwitchClickListener listener2 = new SwitchClickListener(this, 3);
                    holder.itemView.setOnClickListener(listener2);
                    return;
            }
        }
        TrackInfo item = (TrackInfo) items.get(j - 1);
        TrackGroup group = item.group.trackGroup;
        // A track row is checked only when its group has an override and this track is selected.
        boolean isTrackSelected = player.getTrackSelectionParameters().overrides.get(group) != null && item.group.trackSelected[item.trackIndex];
        holder.textView.setText(item.trackName);

        holder.checkView.setVisibility(isTrackSelected ? 0 : 4);
        // Each track row gets a new TrackClickListener of kind 0, holding this adapter, the
        // player, the group and the item.
        TrackClickListener trackListener = new TrackClickListener(this, player, group, item, 0);
        holder.itemView.setOnClickListener(trackListener);
    }
}
