/*
 * Caches a simple row's label and container. In its account mode, MixedListAdapter fills the label
 * and attaches a click action to the container.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class SimpleRowHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final RelativeLayout container;

    public SimpleRowHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_item_label_2);
        this.container = view.findViewById(R.id.card_item);
    }
}
