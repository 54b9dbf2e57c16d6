package app.welmetro.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.handlers.CatchUpLiveItemClickListener;
import app.handlers.LocalStoragePermissionCallback;
import app.handlers.MultiCallback;
import app.welmetro.adapter.AdapterFilter;
import app.welmetro.adapter.ImageCardHolder;
import app.welmetro.adapter.ImageRowHolder;
import app.welmetro.adapter.ItemClickAction;
import app.welmetro.adapter.ItemLongClickHandler;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SingleStreamActivity;
import model.SingleUrl;
import model.StreamItem;
import model.TitledItem;

/**
 * List adapter of three screens, chosen by the constructor:
 * <ul>
 * <li>SingleStreamActivity (mode 0): items are the saved SingleUrl rows, callback the screen's
 * MultiCallback and primary the screen itself; a tap plays (ItemClickAction 0), a long press asks
 * (ItemLongClickHandler).</li>
 * <li>CatchUpLiveActivity (mode 1): items are all the archive channels (StreamItem) and primary the
 * ones shown, which primaryFilter narrows by name; listener opens a channel.</li>
 * <li>LocalStorageActivity (mode 2): allItems are all the videos (TitledItem) and items the ones
 * shown, which secondaryFilter narrows by title; payload is the screen's callback.</li>
 * </ul>
 */
public final class ItemHolder extends RecyclerView.Adapter {

    public final int mode;
    public ArrayList items;
    public ArrayList allItems;
    public Object primary;
    public Object payload;
    public Object listener;
    public Object callback;
    public AdapterFilter primaryFilter;
    public AdapterFilter secondaryFilter;

    public ItemHolder(SingleStreamActivity activity, ArrayList items, MultiCallback callback) {
        this.mode = 0;
        this.primary = activity;
        this.items = items;
        this.callback = callback;
    }

    public ItemHolder(ArrayList items, CatchUpLiveItemClickListener listener) {
        this.mode = 1;
        this.items = items;
        this.primary = items;
        this.listener = listener;
    }

    public ItemHolder(ArrayList items, LocalStoragePermissionCallback callback) {
        this.mode = 2;
        this.allItems = items;
        this.items = items;
        this.payload = callback;
    }

    /** Redraws the list after a filter replaced what is shown. */
    public void showFilteredItems() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (mode == 0) {
            return new ImageRowHolder(inflater.inflate(R.layout.row_single_url, parent, false));
        }
        return new ImageCardHolder(inflater.inflate(R.layout.row_item_image_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 0: {
                ImageRowHolder holder = (ImageRowHolder) viewHolder;
                SingleUrl single = (SingleUrl) items.get(position);
                holder.title.setText(single.name);
                holder.subtitle.setText(single.url);
                holder.container.setOnClickListener(new ItemClickAction(this, holder, position, 0));
                holder.container.setOnLongClickListener(new ItemLongClickHandler(this, holder, 2));
                break;
            }
            case 1: {
                ImageCardHolder holder = (ImageCardHolder) viewHolder;
                StreamItem channel = (StreamItem) ((ArrayList) primary).get(position);
                holder.title.setText(channel.name);
                if (channel.streamIcon != null && !channel.streamIcon.isEmpty()) {
                    Picasso.get().load(channel.streamIcon).placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder).into(holder.icon);
                } else {
                    holder.icon.setImageResource(R.drawable.placeholder);
                }
                holder.container.setOnClickListener(new ItemClickListener(this, position, 1));
                break;
            }
            default: {
                ImageCardHolder holder = (ImageCardHolder) viewHolder;
                TitledItem video = (TitledItem) items.get(position);
                holder.title.setText(video.title);
                holder.icon.setImageResource(R.drawable.baseline_videocam_24);
                holder.container.setOnClickListener(new ItemClickListener(this, position, 3));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mode == 1 ? ((ArrayList) primary).size() : items.size();
    }
}
