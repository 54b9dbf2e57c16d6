/*
 * Holds a label text view and its rl_label container, both found by id once when the holder is
 * created so binding code reaches them without searching.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;
    public final RelativeLayout containerLayout;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.labelView = itemView.findViewById(R.id.tv_label);
        this.containerLayout = itemView.findViewById(R.id.rl_label);
    }

}
