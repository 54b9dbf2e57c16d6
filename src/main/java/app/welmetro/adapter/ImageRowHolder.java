/*
 * Caches the title, subtitle, image and container of an image row, each found once by id.
 * ItemLongClickHandler passes this holder to an AdapterListener for kinds other than 0 and 1.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

public final class ImageRowHolder extends RecyclerView.ViewHolder {

    public final TextView title, subtitle;
    public final ImageHelperView image;
    public final LinearLayout container;

    public ImageRowHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_details_title);
        this.subtitle = view.findViewById(R.id.tv_details_subtitle);
        this.image = view.findViewById(R.id.img_details);
        this.container = view.findViewById(R.id.card_details);
    }
}
