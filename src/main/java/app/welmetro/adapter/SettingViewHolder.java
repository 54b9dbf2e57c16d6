/*
 * Holder whose public fields start null; SettingsAdapter.onCreateViewHolder fills them by id right
 * after building it.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class SettingViewHolder extends RecyclerView.ViewHolder {
    public TextView labelView;
    public ImageView iconView;
    public RelativeLayout containerLayout;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }

}
