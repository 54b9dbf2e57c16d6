package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fields stay null until SettingsAdapter assigns them after construction.
 */
public final class SettingViewHolder extends V1.a0_2 {
    public TextView labelView;
    public ImageView iconView;
    public RelativeLayout containerLayout;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }

}
