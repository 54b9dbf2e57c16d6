/*
 * Caches the title and second-line text views of a two-line row, each found once by id.
 * ItemClickListener reads this holder's layout position on click.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TwoLineHolder extends RecyclerView.ViewHolder {

    public final TextView title, subtitle;

    public TwoLineHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_item_title);
        this.subtitle = view.findViewById(R.id.tv_item_sub_title_2);
    }
}
