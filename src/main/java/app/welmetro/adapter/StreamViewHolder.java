/*
 * Holds a grid tile's image, title, container and an extra linear layout, each found once per
 * holder. GridAdapter sizes the image and container as squares, hides the layout and attaches the
 * click handler to the container.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class StreamViewHolder extends RecyclerView.ViewHolder {

    public final ImageHelperView image;
    public final View container;
    public final TextView title;
    public final LinearLayout layout;

    public StreamViewHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        title = itemView.findViewById(R.id.text_title);
        image = itemView.findViewById(R.id.card_img);
        layout = itemView.findViewById(R.id.ll_1);
    }
}
