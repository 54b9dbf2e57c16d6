/*
 * Holds an image view and a second view with id settings_gradient, both looked up once when the
 * holder is created.
 */
package app.welmetro.adapter;

import android.view.View;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {

    public final View overlayView;
    public final ImageHelperView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.tv_icon_image);
        this.overlayView = itemView.findViewById(R.id.settings_gradient);
    }

}
