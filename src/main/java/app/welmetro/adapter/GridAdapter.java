/*
 * Binds one of two row kinds chosen by the constructor: square stream tiles with a name and icon,
 * or radio buttons with one option checked. The mode field steers every override, and the two
 * shared fields change meaning with it. Clicks go to ClickListener objects built on each bind from
 * the adapter and the holder.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.handlers.ClickListener;
import model.Option;
import model.StreamItem;
import lantevik.welmetro.R;

import java.util.ArrayList;

// Mode 0 shows a grid of streams, mode 1 a list of radio options
public final class GridAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final int mode;
    // Mode 0: the selection listener; mode 1: whether the device is a TV box
    public final Object isTvBox;
    // Mode 0: the cell size; mode 1: the checked option id
    public int columnWidth;
    
    /**
     * In radio mode the third argument is kept as the id of the option to check and is compared
     * with each Option id on bind.
     */
    public GridAdapter(Context context, ArrayList items, int selectedPosition) {
        this.mode = 1;
        this.items = items;
        this.columnWidth = selectedPosition;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }
    
    public GridAdapter(Context context, ArrayList items, OnPositionSelectedListener listener) {
        this.mode = 0;
        this.items = items;
        this.isTvBox = listener;
        boolean tv = DeviceUtils.isTvBox(context);
        // TV boxes get 8 columns and other devices 7; the helper turns that count into the size
        // used for both sides of each tile.
        int col = Boolean.TRUE.equals(tv) ? 8 : 7;
        this.columnWidth = DeviceUtils.getColumnWidth(context, col, 0);
    }
    
    @Override
    public long getItemId(int position) {
        // Stream tiles use their position as item id; radio rows keep the default id from
        // RecyclerView.Adapter.
        switch (mode) {
            case 0:
                return position;
            default:
                return super.getItemId(position);
        }
    }
    
    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0:
                StreamViewHolder viewHolder = (StreamViewHolder) holder;
                StreamItem streamItem = (StreamItem) items.get(position);

                // An empty name hides the title. The other branch sets VISIBLE again because a
                // recycled holder may still be GONE from an earlier row.
                if (streamItem.getStreamName().isEmpty()) {
                    viewHolder.title.setVisibility(View.GONE);
                } else {
                    viewHolder.title.setText(streamItem.getStreamName());
                    viewHolder.title.setVisibility(View.VISIBLE);
                }
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // New layout params on each bind make the image and its container squares,
                // columnWidth on each side.
                viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
                viewHolder.container.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
                // A non-empty icon URL loads through Picasso, which shows the placeholder while
                // loading and on error. A null or empty URL shows the placeholder directly, and
                // any exception is swallowed so one bad item does not stop the bind.
                try {
                    String imageUrl = streamItem.getStreamIcon();
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        Picasso.get().load(imageUrl)
                                .placeholder(R.drawable.placeholder)
                                .error(R.drawable.placeholder)
                                .into(viewHolder.image, null);
                    } else {
                        viewHolder.image.setImageResource(R.drawable.placeholder);
                    }
                } catch (Exception ignored) {}
                viewHolder.container.setOnClickListener(new ClickListener(8, this, viewHolder));
                return;
            default:
                RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
                Option optionItem = (Option) items.get(position);

                radioViewHolder.radioButton.setText(optionItem.getName());
                // The option whose id equals columnWidth is checked. On a TV box that row also
                // requests focus when bound, so remote navigation starts at the current choice.
                radioViewHolder.radioButton.setChecked(columnWidth == optionItem.getId());
                if (Boolean.TRUE.equals(isTvBox) && columnWidth == optionItem.getId()) {
                    radioViewHolder.radioButton.requestFocus();
                }

                radioViewHolder.radioButton.setOnClickListener(new ClickListener(19, this, radioViewHolder));
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout depends only on mode; viewType is ignored because all rows of one adapter
        // share the same kind.
        switch (mode) {
            case 0:
                View streamView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_grid, parent, false);
                return new StreamViewHolder(streamView);
            default:
                View radioView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_radio, parent, false);
                return new RadioViewHolder(radioView);
        }
    }
}
