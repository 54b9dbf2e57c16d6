/*
 * Holder whose public fields are not set by the constructor; they stay null until the code using
 * it assigns them after construction.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class LegacyCardHolder extends RecyclerView.ViewHolder {

    public LinearLayout infoLayout;
    public TextView titleView;
    public TextView subtitleView;
    public ImageHelperView posterImage;

    public LegacyCardHolder(View itemView) {
        super(itemView);
    }

}
