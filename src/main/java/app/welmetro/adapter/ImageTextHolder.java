/*
 * Holds a row's icon, its label and the left_layout container, found by id once when the holder is
 * created so binding code can reach them directly.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextHolder extends RecyclerView.ViewHolder {
    public final LinearLayout layout;
    public final TextView labelView;
    public final ImageView iconView;

    public ImageTextHolder(View itemView) {
        super(itemView);
        this.iconView = itemView.findViewById(R.id.sort_icon);
        this.labelView = itemView.findViewById(R.id.sort_text);
        this.layout = itemView.findViewById(R.id.left_layout);
    }
}
