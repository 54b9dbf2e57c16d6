/*
 * Keeps one checkbox row's title, check icon and container, each found once by id.
 * MixedListAdapter binds it, and ActionClickListener later swaps the icon between the checked and
 * unchecked drawables.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class CheckItemHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final ImageView icon;
    public final RelativeLayout container;

    public CheckItemHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_item_title_2);
        this.icon = view.findViewById(R.id.img_item_check);
        this.container = view.findViewById(R.id.card_item_2);
    }
}
