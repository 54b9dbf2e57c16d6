/*
 * Holds a poster image, a details text view and the gradient layout of a poster row, each looked
 * up by id once when the holder is created.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class PosterViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final LinearLayout infoLayout;

    public final ImageHelperView posterImage;

    public PosterViewHolder(View itemView) {
        super(itemView);
        this.posterImage = itemView.findViewById(R.id.image_view);
        this.titleView = itemView.findViewById(R.id.text_details);
        this.infoLayout = itemView.findViewById(R.id.gradient);
    }

}
