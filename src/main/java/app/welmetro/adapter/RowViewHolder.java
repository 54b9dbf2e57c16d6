/*
 * Holder for a row with name, status and time text and a container; the constructor sets none of
 * these public fields, so they are null until assigned after construction.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rowLayout;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;

    public RowViewHolder(View itemView) {
        super(itemView);
    }

}
