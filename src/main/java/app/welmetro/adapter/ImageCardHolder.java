/*
 * Caches an image card row's title, icon and container. ItemAdapter sets the title for each
 * category, sets the icon only when showIcon is true, and attaches the click handler to the
 * container.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageCardHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView icon;
    public final RelativeLayout container;

    public ImageCardHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_item_image);
        this.icon = view.findViewById(R.id.img_item_image);
        this.container = view.findViewById(R.id.card_item_image);
    }
}
