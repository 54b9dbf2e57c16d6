/*
 * Caches the views of a detailed item row: title, subtitle, an extra info text, image, a badge
 * layout and the clickable container. ItemClickHandler and ItemLongClickHandler read this holder's
 * binding adapter position when its row is clicked or long pressed.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class DetailedItemHolder extends RecyclerView.ViewHolder {

    public final TextView title, subtitle, info;
    public final ImageHelperView image;
    public final RelativeLayout badge, container;

    public DetailedItemHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_item_label);
        this.subtitle = view.findViewById(R.id.tv_item_sub_title);
        this.info = view.findViewById(R.id.tv_item_n);
        this.image = view.findViewById(R.id.img_details);
        this.badge = view.findViewById(R.id.rl_badge);
        this.container = view.findViewById(R.id.card_item);
    }
}
