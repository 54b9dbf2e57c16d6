/*
 * Holds public image, layout and three text view fields for a row. The constructor looks none of
 * them up, so each stays null until something assigns it.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public ImageHelperView image;
    public LinearLayout layout;
    public TextView extra;
    public TextView subtitle;
    public TextView title;

    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
