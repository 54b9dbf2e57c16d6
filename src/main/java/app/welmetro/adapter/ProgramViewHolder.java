/*
 * Caches the overlay, poster image and two text views of one row, found once in the constructor so
 * binding code can reuse them; ChannelLongClickListener receives such a holder.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class ProgramViewHolder extends RecyclerView.ViewHolder {

    public final View overlay;
    public final ImageHelperView poster;
    public final TextView title;
    public final TextView subtitle;

    public ProgramViewHolder(View itemView) {
        super(itemView);
        overlay = itemView.findViewById(R.id.fl_overlay);
        poster = itemView.findViewById(2131362230);
        title = itemView.findViewById(2131362788);
        subtitle = itemView.findViewById(2131362789);
    }
}
