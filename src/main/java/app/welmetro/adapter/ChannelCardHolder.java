/*
 * Holds the views of one row_card_vertical row for the mode 1 path of CardGridAdapter, found by id
 * once at creation so binds don't search the tree again.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class ChannelCardHolder extends RecyclerView.ViewHolder {
    public final TextView durationView;
    public final TextView titleView;
    public final View cardView;
    public final ImageHelperView posterView;
    public final LinearLayout ratingLayout;

    public ChannelCardHolder(View itemView) {
        super(itemView);
        this.ratingLayout = itemView.findViewById(R.id.grid_layout);
        this.cardView = itemView.findViewById(R.id.in_grid_layout);
        this.posterView = itemView.findViewById(R.id.grid_image_view);
        this.titleView = itemView.findViewById(R.id.grid_title);
        // CardGridAdapter writes the item name into durationView and the rating into titleView.
        this.durationView = itemView.findViewById(R.id.grid_duration);
    }

}
