/*
 * Shows each StreamItem station as a logo tile in row_radio_station, loading the logo with
 * Picasso. Every tile gets a ClickListener with the adapter and holder, and that listener finds
 * the station and the screen through the adapter's public items and listener.
 */
package app.welmetro.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.handlers.ClickListener;
import app.welmetro.adapter.ImageViewHolder;
import app.welmetro.listener.ActionCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.RadioActivity;
import model.StreamItem;

/**
 * The station grid of RadioActivity: each station's logo; a tap plays it (ClickListener 18, which
 * reaches the screen through listener, ActionCallback 29).
 */
public final class ChannelAdapter extends RecyclerView.Adapter {

    public final ArrayList items;
    public final ActionCallback listener;

    public ChannelAdapter(RadioActivity activity, ArrayList items, ActionCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_station, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        StreamItem station = (StreamItem) items.get(position);
        // Null or empty logo URLs skip Picasso; for a URL that is loaded, the placeholder shows
        // while it loads and again if it fails.
        if (station.streamIcon != null && !station.streamIcon.isEmpty()) {
            Picasso.get().load(station.streamIcon).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(holder.imageView);
        } else {
            // This also resets a recycled tile that still shows another station's logo.
            holder.imageView.setImageResource(R.drawable.placeholder);
        }
        holder.itemView.setOnClickListener(new ClickListener(18, this, holder));
    }

    @Override
    public int getItemCount() {
        // The count reads items directly, so a change to that list shows only after a notify call.
        return items.size();
    }
}
