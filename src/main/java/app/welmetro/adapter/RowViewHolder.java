package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The constructor assigns no fields; the creating adapter must set all four.
 */
public final class RowViewHolder extends V1.a0_2 {

    public RelativeLayout rowLayout;
    public TextView nameView;
    public TextView statusView;
    public TextView timeView;

    public RowViewHolder(View itemView) {
        super(itemView);
    }

}
