package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lantevik.welmetro.R;

/**
 * Holder for a label row; containerLayout is the rl_label view around labelView.
 */
public final class TitleViewHolder extends V1.a0_2 {
    public final TextView labelView;
    public final RelativeLayout containerLayout;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.labelView = itemView.findViewById(R.id.tv_label);
        this.containerLayout = itemView.findViewById(R.id.rl_label);
    }

}
