package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

/**
 * The constructor assigns no fields; whoever creates this holder must set them.
 */
public final class LegacyCardHolder extends V1.a0_2 {

    public LinearLayout infoLayout;
    public TextView titleView;
    public TextView subtitleView;
    public ImageHelperView posterImage;

    public LegacyCardHolder(View itemView) {
        super(itemView);
    }

}
