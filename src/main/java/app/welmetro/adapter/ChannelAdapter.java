/*
 * Binds live stream items to numbered channel rows for the live player activity: an icon, a
 * three-digit number, the name and an optional extra line. The adapter holds two indices,
 * selectedPosition and focusedPosition, and bindSelectionState colours each row from them. The
 * setters notify without a payload, so those rows take the full bind. Only a notification that
 * carries a payload takes the colour-only path.
 */
package app.welmetro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.handlers.ClickListener;
import app.handlers.LivePlayerListener;
import model.StreamItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

/**
 * List adapter for live channels. Stable ids are switched on in the constructor, so item ids come
 * from getItemId(), not from position.
 */
public final class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * -1 means nothing is selected, and bindSelectionState treats any negative value the same way.
     */
    public int selectedPosition = -1;
    /**
     * Binding turns focus off on the row layout, so the focus highlight comes only from this
     * index; -1 means none.
     */
    public int focusedPosition = -1;
    public final ArrayList<StreamItem> items;
    public final LivePlayerListener listener;
    public final ExoPlayerLiveActivity activity;

    public ChannelAdapter(ExoPlayerLiveActivity activity, ArrayList<StreamItem> items, LivePlayerListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
        DeviceUtils.isTvBox(activity);
        // Enable stable ids; only allowed while no observer is registered
        if (hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions return -1, the value of RecyclerView.NO_ID.
        if (position < 0 || position >= items.size()) return -1;

        String id = items.get(position).streamId;
        // Items without a stream id use their position, so their id changes if the list is
        // reordered.
        if (id == null) return position;  // fallback to position

        long hash = id.hashCode();
        // Masking keeps the low 32 bits as a non-negative long, so a negative hash never becomes
        // -1; for example, hashCode -1 becomes 4294967295.
        return hash & 0xFFFFFFFFL; // Unsigned conversion
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, and every row uses this one layout.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558642, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        holder.title = view.findViewById(2131362796);
        holder.image = view.findViewById(2131362223);
        holder.subtitle = view.findViewById(2131362782);
        holder.extra = view.findViewById(R.id.text_extra);
        holder.layout = view.findViewById(R.id.ll_main);
        return holder;
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        StreamItem item = items.get(position);

        try {
            // A null or empty icon URL goes straight to the fallback drawable without starting a
            // Picasso load.
            if (item.streamIcon != null && !item.streamIcon.isEmpty()) {
                RequestCreator request = Picasso.get().load(item.streamIcon);
                // Resize to 100x100 and center inside
                request.resize(100, 100);
                // Center-inside and center-crop are mutually exclusive; this must run before any
                // centerCrop call on the same request.
                request.centerInside();
                request.noFade();
                request.placeholder(2131099686);
                request.error(2131099686);
                request.into(headerHolder.image, null);

            } else {
                headerHolder.image.setImageResource(2131230884);
            }
        } catch (Exception e) {
            headerHolder.image.setImageResource(2131230884);
        }

        int number;
        // A zero or negative channel number falls back to the 1-based position; position 4 becomes
        // 5, shown as 005 after %03d padding.
        if (item.number > 0) {
            number = item.number;
        } else {
            number = position + 1;
        }

        headerHolder.title.setText(
                String.format(Locale.getDefault(), "%03d", number)
        );

        String name = item.name;
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            // Only a leading match is shortened, and case is ignored: SuperSport Action becomes SS
            // Action, while a name with the word in the middle stays as it is.
            name = name.replaceFirst("(?i)^supersport", "SS");
        }

        headerHolder.subtitle.setText(name);

        // Unavailable items show a fixed string resource instead of their info text.
        String extra = (item.unavailable) ? activity.getString(2131886167) : item.info;
        TextView tvExtra = headerHolder.extra;
        // The extra view may not be found in the layout, so it is null-checked here and again in
        // bindSelectionState.
        if (tvExtra != null) {
            if (TextUtils.isEmpty(extra)) {
                tvExtra.setVisibility(View.GONE);
            } else {
                tvExtra.setVisibility(View.VISIBLE);
                tvExtra.setText(extra);
            }
        }

        // Unavailable rows are only dimmed to 75% opacity and still get a click listener.
        float alpha = (item.unavailable) ? 0.75f : 1f;
        headerHolder.layout.setAlpha(alpha);
        headerHolder.layout.setOnClickListener(new ClickListener(this, item, headerHolder, 10));
        // Row views never take focus themselves; focus shows only through focusedPosition and
        // bindSelectionState.
        headerHolder.layout.setFocusable(false);
        headerHolder.layout.setFocusableInTouchMode(false);

        bindSelectionState(headerHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

        // An empty payload list means a full rebind, while any payload refreshes only colours and
        // the selected state and leaves the image and text alone.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            bindSelectionState(viewHolder, position);
        }
    }

    public void bindSelectionState(HeaderViewHolder holder, int position) {
        // Requiring an index above -1 keeps a reset index from matching any row.
        boolean isSelected = selectedPosition > -1 && selectedPosition == position;
        boolean isFocused = focusedPosition > -1 && focusedPosition == position;
        boolean isLocked = items.get(position).unavailable;

        int tColor;
        int sColor;
        int eColor;
        // The order is selected and focused, then selected, then focused, then locked, then
        // default, so an unavailable row that is selected or focused loses its locked colours;
        // selected-and-focused uses the same colours as focused alone.
        if (isSelected && isFocused) {
            tColor = androidx.core.content.ContextCompat.getColor(activity, 2131099707);
            sColor = androidx.core.content.ContextCompat.getColor(activity, 2131099707);
            eColor = androidx.core.content.ContextCompat.getColor(activity, 2131099788);
        } else if (isSelected) {
            tColor = androidx.core.content.ContextCompat.getColor(activity, 2131099787);
            sColor = androidx.core.content.ContextCompat.getColor(activity, 2131099788);
            eColor = androidx.core.content.ContextCompat.getColor(activity, 2131099789);
        } else if (isFocused) {
            tColor = androidx.core.content.ContextCompat.getColor(activity, 2131099707);
            sColor = androidx.core.content.ContextCompat.getColor(activity, 2131099707);
            eColor = androidx.core.content.ContextCompat.getColor(activity, 2131099788);
        } else if (isLocked) {
            tColor = androidx.core.content.ContextCompat.getColor(activity, 2131099790);
            sColor = androidx.core.content.ContextCompat.getColor(activity, 2131099791);
            eColor = androidx.core.content.ContextCompat.getColor(activity, 2131099792);
        } else {
            tColor = androidx.core.content.ContextCompat.getColor(activity, 2131099787);
            sColor = androidx.core.content.ContextCompat.getColor(activity, 2131099788);
            eColor = androidx.core.content.ContextCompat.getColor(activity, 2131099789);
        }

        holder.title.setTextColor(tColor);
        holder.subtitle.setTextColor(sColor);

        TextView tvExtra = holder.extra;
        if (tvExtra != null) {
            tvExtra.setTextColor(eColor);
        }

        // Both view states follow selection only; focus changes the colours but not these states.
        holder.layout.setSelected(isSelected);
        holder.layout.setActivated(isSelected);
    }

    public void setFocusedPosition(int position) {
        // A call with the current position does nothing; otherwise the old and new rows are
        // redrawn, skipping negative indices.
        if (focusedPosition != position) {
            int oldPosition = focusedPosition;
            focusedPosition = position;
            if (oldPosition >= 0) notifyItemChanged(oldPosition);
            if (focusedPosition >= 0) notifyItemChanged(focusedPosition);
        }
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Unlike setFocusedPosition, selecting the same non-negative position again still
        // refreshes that row.
        if (oldPosition != selectedPosition) {
            if (oldPosition >= 0) notifyItemChanged(oldPosition);
            if (selectedPosition >= 0) notifyItemChanged(selectedPosition);
        } else if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
