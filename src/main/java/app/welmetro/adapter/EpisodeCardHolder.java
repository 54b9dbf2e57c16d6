/*
 * Holds the views of one row_card_vertical row for the mode 0 path of CardGridAdapter, found by id
 * once when the holder is created.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class EpisodeCardHolder extends RecyclerView.ViewHolder {
    public final TextView durationView;
    public final TextView titleView;
    public final View cardView;
    public final ImageHelperView posterView;
    public final LinearLayout ratingLayout;

    public EpisodeCardHolder(View itemView) {
        super(itemView);
        // Uses the same ids as ChannelCardHolder; CardGridAdapter writes the name into
        // durationView and the rating into titleView.
        this.cardView = itemView.findViewById(R.id.in_grid_layout);
        this.posterView = itemView.findViewById(R.id.grid_image_view);
        this.ratingLayout = itemView.findViewById(R.id.grid_layout);
        this.titleView = itemView.findViewById(R.id.grid_title);
        this.durationView = itemView.findViewById(R.id.grid_duration);
    }

}
