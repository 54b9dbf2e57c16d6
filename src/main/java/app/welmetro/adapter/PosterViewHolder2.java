/*
 * Holds a poster row's image, title, clickable container and overlay view, each looked up once.
 * MultiTypeAdapter's poster rows fill them and show the overlay only on the selected row.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class PosterViewHolder2 extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final RelativeLayout container;
    public final View overlay;
    public final TextView title;

    public PosterViewHolder2(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.series_image);
        title = itemView.findViewById(R.id.item_name);
        container = itemView.findViewById(2131362559);
        overlay = itemView.findViewById(R.id.play);
    }
}
