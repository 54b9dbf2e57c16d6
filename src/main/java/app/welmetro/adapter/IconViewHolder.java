/*
 * Holds a row's name text, its left and right icons and the right_layout container, each found by
 * id once when the holder is created.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {

    public final ImageView leftIcon;
    public final ImageView rightIcon;

    public final TextView nameView;
    public final LinearLayout rowLayout;

    public IconViewHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.card_name);
        this.leftIcon = itemView.findViewById(R.id.card_left_icon);
        this.rightIcon = itemView.findViewById(R.id.card_right_icon);
        // rowLayout points at right_layout, not at the whole row.
        this.rowLayout = itemView.findViewById(R.id.right_layout);
    }

}
