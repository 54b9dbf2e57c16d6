package app.welmetro.adapter;

import android.view.View;

import androidx.nemosofts.material.ImageHelperView;

import lantevik.welmetro.R;

/**
 * Holder pairing an icon image with the settings_gradient overlay view.
 */
public final class ImageViewHolder extends V1.a0_2 {

    public final View overlayView;
    public final ImageHelperView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.tv_icon_image);
        this.overlayView = itemView.findViewById(R.id.settings_gradient);
    }

}
