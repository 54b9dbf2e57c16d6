/*
 * Drives one RecyclerView in one of three modes, set by the constructor used and stored in
 * viewType. The mode decides the row layout, the holder class and how each row is bound. Mode 0
 * lists catch-up programs, mode 1 lists categories with checkboxes, and mode 2 lists device
 * accounts. The state and context fields hold different objects in each mode, and each bind step
 * casts them back to the type its constructor stored.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import app.handlers.ClickListener;
import app.handlers.EpgActivityHolder;
import app.handlers.MultiCallback;
import app.welmetro.listener.ActionCallback;
import model.CatchUpItem;
import model.CategoryItem;
import model.DeviceAccount;
import lantevik.welmetro.R;

// viewType picks the row layout and binding used by this adapter
public final class MixedListAdapter extends RecyclerView.Adapter {

    public final int viewType;
    public final ArrayList<?> items;
    /**
     * Holds a HashSet of checked category ids in mode 1, the MultiCallback listener in mode 2, and
     * the Boolean time format flag in mode 0.
     */
    public final Object state;
    /**
     * Holds the ActionCallback in mode 1, which ActionClickListener reads to reach the filter
     * activity. In mode 2 it holds the Context used for strings, and in mode 0 the
     * EpgActivityHolder.
     */
    public final Object context;

    public MixedListAdapter(ArrayList<?> items, String checkedIds, ActionCallback listener) {
        super();
        this.viewType = 1;
        this.state = new HashSet<Integer>();
        this.items = items;
        this.context = listener;
        // checkedIds is a comma separated list of category ids that start out checked
        if (!TextUtils.isEmpty(checkedIds)) {
            // Example: "3, 7,,x" splits into "3", " 7", "" and "x". 3 and 7 are added and the
            // blank part is skipped. "x" throws NumberFormatException, which is ignored so the
            // remaining ids still load.
            for (String catId : checkedIds.split(",")) {
                try {
                    if (!catId.trim().isEmpty()) {
                        ((HashSet<Integer>) state).add(Integer.parseInt(catId.trim()));
                    }
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }

    public MixedListAdapter(Context context, ArrayList<?> items, MultiCallback listener) {
        super();
        this.viewType = 2;
        this.items = items;
        this.state = listener;
        this.context = context;
    }

    public MixedListAdapter(Boolean live, ArrayList<?> items, EpgActivityHolder listener) {
        super();
        this.viewType = 0;
        this.items = items;
        this.context = listener;
        this.state = live;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout comes from the adapter's mode field, so all rows in one adapter share the
        // same layout.
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_detail, viewGroup, false);
                return new DetailViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_checkbox, viewGroup, false);
                return new CheckItemHolder(view);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_view, viewGroup, false);
                return new SimpleRowHolder(view);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return switch (viewType) {
            case 0 -> items.size();
            case 1 -> this.items.size();
            default -> this.items.size();
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int item) {
        switch (viewType) {
            case 0:
                DetailViewHolder cp = ((DetailViewHolder) viewHolder);
                CatchUpItem catchUpProgram = (CatchUpItem) items.get(item);
                // Program titles arrive Base64 encoded and are decoded before display.
                String title = EncrypterUtils.decodeBase64(catchUpProgram.title);
                cp.titleView.setText(title);
                boolean time = (boolean) state;
                // Both ends are formatted with the same flag from state, and the subtitle shows
                // start, a dash, then stop.
                String timeStart = FormatUtils.getTimestamp(catchUpProgram.startTimestamp, time);
                String timeStop = FormatUtils.getTimestamp(catchUpProgram.stopTimestamp, (boolean) state);
                cp.subtitleView.setText(timeStart + " - " + timeStop);
                int category = catchUpProgram.archive;
                // Exactly one of genreView and yearView is visible: archive 1 shows genreView, and
                // any other value shows yearView.
                cp.genreView.setVisibility(category == 1 ? View.VISIBLE : View.GONE);
                cp.yearView.setVisibility(category != 1 ? View.VISIBLE : View.GONE);
                cp.infoLayout.setOnClickListener(new ClickListener(6, this, cp));
                break;
            case 1:
                CheckItemHolder checkHolder = ((CheckItemHolder) viewHolder);
                CategoryItem categoryItem = (CategoryItem) items.get(item);
                checkHolder.title.setText(categoryItem.categoryName);
                int catId;
                try {
                    // An id that does not parse becomes -1, which counts as checked only if -1 was
                    // in the initial id list.
                    catId = Integer.parseInt(categoryItem.categoryId.trim());
                } catch (NumberFormatException e) {
                    catId = -1;
                }
                boolean isChecked = ((HashSet<Integer>) state).contains(catId);
                // selected is copied from the set on every bind, and ActionClickListener flips it
                // from that value on the next click.
                categoryItem.selected = isChecked;
                checkHolder.icon.setImageResource(isChecked ? R.drawable.round_check_box_24 : R.drawable.round_check_box_outline_blank_24);
                checkHolder.container.setOnClickListener(new ActionClickListener(this, categoryItem, checkHolder, 0));
                break;
            default:
                ((SimpleRowHolder) viewHolder).title.setText(((Context) context).getString(R.string.row_number) + " " + ((DeviceAccount) items.get(item)).name);
                ((SimpleRowHolder) viewHolder).container.setOnClickListener(new ItemClickAction(this, (SimpleRowHolder) viewHolder, item, 1));
                break;
        }
    }
}
