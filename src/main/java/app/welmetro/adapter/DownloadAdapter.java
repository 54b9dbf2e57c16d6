/*
 * Binds each DownloadItem of the list to a row_download row showing the name, container and
 * poster, with click and long-click listeners built on every bind. The listeners get the adapter
 * itself, so they reach the screen, the items and the callback through its public fields.
 */
package app.welmetro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import actions.Action;
import app.handlers.ClickListener;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.DownloadActivity;
import model.DownloadItem;

/**
 * The downloaded videos of DownloadActivity: the saved poster, the name and the container. A tap
 * plays the file (ClickListener 12), a long press offers its actions (ChannelLongClickListener).
 */
public final class DownloadAdapter extends RecyclerView.Adapter {

    public final DownloadActivity context;
    public final ArrayList items;
    public final Action callback;

    public DownloadAdapter(DownloadActivity context, ArrayList items, Action callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_download, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProgramViewHolder holder = (ProgramViewHolder) viewHolder;
        DownloadItem item = (DownloadItem) items.get(position);
        holder.title.setText(item.name);
        holder.subtitle.setText(item.container);
        // The poster was saved with the video; getDownloads gives it as a file URI.
        String icon = item.streamIcon;
        // A missing icon may arrive as null, as empty or as the text "null"; each of these shows
        // the placeholder instead of starting a Picasso request.
        if (icon != null && !icon.isEmpty() && !icon.equals("null")) {
            Picasso.get().load(icon).placeholder(R.drawable.placeholder_portrait)
                    .error(R.drawable.placeholder_portrait).into(holder.poster);
        } else {
            // Setting the placeholder here also clears the previous poster from a recycled row.
            holder.poster.setImageResource(R.drawable.placeholder_portrait);
        }
        // New listeners are made on each bind so that a recycled holder acts on its current item.
        holder.itemView.setOnClickListener(new ClickListener(12, this, holder));
        holder.itemView.setOnLongClickListener(new ChannelLongClickListener(this, holder, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
