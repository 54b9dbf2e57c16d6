/*
 * Holds the title, description, genre and year text views and the image layout of one program row,
 * each looked up by id once when the holder is built.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView genreView;
    public final TextView yearView;
    public final RelativeLayout infoLayout;

    /**
     * findViewById returns null for an id the inflated layout lacks, so a field can be null.
     */
    public DetailViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.program_title);
        this.infoLayout = itemView.findViewById(R.id.program_img_layout);
        this.subtitleView = itemView.findViewById(R.id.program_desc);
        this.genreView = itemView.findViewById(R.id.program_genre);
        this.yearView = itemView.findViewById(R.id.program_year);
    }

}
