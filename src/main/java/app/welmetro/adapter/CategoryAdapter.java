/*
 * Shows category names as rows and tracks two separate highlights: a selected row and a focused
 * row, both stored as adapter positions that start at no position. A full bind fills the text,
 * then updateItemColors applies both highlights. The position setters notify only the rows whose
 * state changed, so only those rows rebind. selectCategory moves the selection, gives the index
 * listener the adapter position, and gives the value callback the item's position in the full
 * list, which can differ once items has been narrowed.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import model.CategoryItem;
import lantevik.welmetro.R;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Not final, so it can be swapped for a narrower list while allItems keeps the constructor's
     * list; both start as the same list object.
     */
    public ArrayList items;
    public final ArrayList allItems;
    public final ValueListener callback;
    public AdapterFilter filter;
    /**
     * A negative value equals no adapter position, so no row is drawn as selected.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public int focusedPosition = RecyclerView.NO_POSITION;
    /**
     * When false, the selected row keeps its position but is drawn unselected by updateItemColors.
     */
    public boolean selectionEnabled = true;
    public IndexListener listener;
    /**
     * Read once at construction; it decides which of the two text views every row shows.
     */
    public final boolean isTvBox;

    public CategoryAdapter(Context context, ArrayList items, ValueListener valueListener) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.callback = valueListener;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        TwoLineHolder holder = (TwoLineHolder) viewHolder;
        CategoryItem item = (CategoryItem) items.get(i);

        String normalizedName = item.getCategoryName();
        // The case-insensitive regex is anchored at the start and merges a leading word, optional
        // whitespace and "tv" into one upper-case word, then trims. An empty name skips this and
        // becomes "Uncategorized" below.
        if (!normalizedName.isEmpty()) {
            normalizedName = normalizedName.replaceFirst("(?i)^dstv\\s*tv", "DSTV").trim();
        }

        // Only one of the two text views is shown, depending on the device type
        holder.title.setVisibility(isTvBox ? View.VISIBLE : View.GONE);
        holder.subtitle.setVisibility(isTvBox ? View.GONE : View.VISIBLE);

        String categoryName = normalizedName.isEmpty() ? "Uncategorized" : normalizedName;
        holder.title.setText(categoryName);
        holder.subtitle.setText(categoryName);
        holder.title.setBackgroundResource(R.drawable.item_bg);
        holder.subtitle.setBackgroundResource(R.drawable.item_bg);

        // Each view gets its own listener, built with a different last argument: 0 for the title
        // and 1 for the subtitle. Neither view can take focus, so the focused row is marked only
        // by the text colour that focusedPosition drives.
        holder.title.setOnClickListener(new ItemClickListener(this, holder, item,0));
        holder.subtitle.setOnClickListener(new ItemClickListener(this, holder, item,1));
        holder.subtitle.setFocusable(false);
        holder.subtitle.setFocusableInTouchMode(false);
        holder.title.setFocusable(false);
        holder.title.setFocusableInTouchMode(false);

        // Runs on every full bind because a recycled holder still carries the selected state and
        // colour of its previous row.
        updateItemColors(holder, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List payloads) {
        TwoLineHolder holder = (TwoLineHolder) viewHolder;
        // Any non-empty payload only refreshes the highlight and keeps text and listeners. An
        // empty list, as sent by notifyItemChanged without a payload, falls back to the full bind.
        if (!payloads.isEmpty()) {
            updateItemColors(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_genres, parent, false);
        return new TwoLineHolder(rowView);
    }

    /**
     * The selected state follows selectedPosition, gated by selectionEnabled; the text colour
     * follows focusedPosition alone. Example: with selection on, selectedPosition 3 and
     * focusedPosition 5, row 3 is selected in the normal colour and row 5 is unselected and white.
     */
    public void updateItemColors(TwoLineHolder holder, int position) {
        boolean isSelected = selectedPosition == position;
        boolean isFocused = focusedPosition == position;
        boolean effectiveSelected = selectionEnabled && isSelected;

        holder.subtitle.setSelected(effectiveSelected);
        holder.title.setSelected(effectiveSelected);

        int focusedColor = ContextCompat.getColor(context, R.color.white);
        int normalColor = ContextCompat.getColor(context, 2131099788);
        int textColor = isFocused ? focusedColor : normalColor;
        holder.subtitle.setTextColor(textColor);
        holder.title.setTextColor(textColor);
    }

    @NonNull public Filter getFilter() {
        // Created on the first request and then reused, so every caller gets the same filter.
        if (filter == null) {
            filter = new AdapterFilter(this, 1);
        }
        return filter;
    }

    public void selectCategory(int position, CategoryItem item) {
        // An unset position does nothing at all, not even the value callback.
        if(position == -1) return;

        // Re-selecting the current position skips the redraw and the index listener, but the value
        // callback below still fires.
        if (position != -1 && this.selectedPosition != position) {
            int previousPosition = selectedPosition;
            this.selectedPosition = position;

            // The old row is redrawn only if one was selected, so the first selection from -1
            // notifies just the new row.
            if (previousPosition >= 0) {
                notifyItemChanged(previousPosition);
            }
            notifyItemChanged(this.selectedPosition);

            if (listener != null) {
                listener.onIndexSelected(this.selectedPosition);
            }
        }

        // Report the item's index in the unfiltered list
        int index = -1;
        // Linear search by category id; if nothing matches, -1 is passed on. Example: an item at
        // position 0 of a narrowed list that sits at index 4 in allItems reports 4.
        for(int j = 0; j < allItems.size(); j++) {
            String id = ((CategoryItem)allItems.get(j)).getCategoryId();
            if(item.getCategoryId().equals(id)) {
                index = j;
                break;
            }
        }
        callback.onItemSelected(index);
    }

    /**
     * Unlike selectCategory, this accepts negative positions, which clear the highlight. The
     * listener fires in both branches, even when the position did not change.
     */
    public void setSelectedPosition(int position){
        if(selectedPosition == position){
            if(listener != null) {
                listener.onIndexSelected(selectedPosition);
            }
        } else {
            int previousPosition = selectedPosition;
            this.selectedPosition = position;

            if (previousPosition >= 0) {
                notifyItemChanged(previousPosition);
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }

            if (listener != null) {
                listener.onIndexSelected(this.selectedPosition);
            }
        }
    }

    public void setFocusedPosition(int position) {
        // Setting the same position again causes no redraw.
        if (focusedPosition != position) {
            int previousFocused = focusedPosition;
            focusedPosition = position;
            if (previousFocused >= 0) {
                notifyItemChanged(previousFocused);
            }
            if (focusedPosition >= 0) {
                notifyItemChanged(focusedPosition);
            }
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        if (selectionEnabled != enabled) {
            selectionEnabled = enabled;
            // Only the selected row depends on this flag, so only that row is redrawn.
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        }
    }
}
