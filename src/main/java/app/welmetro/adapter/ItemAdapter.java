/*
 * Shows a list of categories as image cards and lets an AdapterFilter narrow what is displayed.
 * items is the list that is drawn and counted, and allItems keeps the full list the filter
 * searches. Both start as the same list, and filtering replaces only items. Each card's container
 * gets a ClickListener built with code 7, this adapter and the bound CategoryItem.
 */
package app.welmetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.handlers.ClickListener;
import model.CategoryItem;
import lantevik.welmetro.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemAdapter extends RecyclerView.Adapter {

    public ArrayList<CategoryItem> items;
    public final ArrayList<CategoryItem> allItems;
    public AdapterFilter filter;
    public final PositionListener listener;
    public final boolean showIcon;

    public ItemAdapter(boolean showIcon, ArrayList<CategoryItem> items, PositionListener listener) {
        this.showIcon = showIcon;
        this.items = items;
		this.allItems = items;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_image_card, viewGroup, false);
        return new ImageCardHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int item) {
        ImageCardHolder cp = ((ImageCardHolder) viewHolder);

        CategoryItem list = items.get(item);

        cp.title.setText(list.categoryName);
        // The icon is set only when showIcon is true; otherwise the image from the layout stays.
        if (showIcon) {
            cp.icon.setImageResource(R.drawable.baseline_videocam_24);
        }
        cp.container.setOnClickListener(new ClickListener(7, this, list));
    }
}
