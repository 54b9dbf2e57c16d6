/*
 * Fills a RecyclerView grid with fixed-size poster cards in one of two modes, set by which
 * constructor runs. Both constructors read the card-title preference, size a column for the device
 * type, turn margin dp into pixels and pick a placeholder drawable from the theme page. They store
 * all of it in final fields that every bind then reads. onCreateViewHolder inflates the same row
 * layout for both modes, and onBindViewHolder writes the name, a formatted rating, the card size
 * and the poster, then attaches a click listener. Mode 0 takes its poster from
 * MovieItem.streamIcon and mode 1 from SeriesEntry.cover.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

import app.handlers.ClickListener;
import model.MovieItem;
import model.SeriesEntry;
import codec.Codec;
import lantevik.welmetro.R;

/**
 * Two modes, fixed by the constructor used: mode 0 binds MovieItem to EpisodeCardHolder, and mode
 * 1 binds SeriesEntry to ChannelCardHolder. The list must hold the matching type, or the
 * casts in f fail.
 */
public final class CardGridAdapter extends RecyclerView.Adapter {
    /**
     * Raw list read by position in onBindViewHolder; its elements must match the mode's item type.
     */
    public final ArrayList items;
    /**
     * Typed as Object so it can hold either listener interface: the mode 0 constructor stores an
     * OnItemSelectedListener and the mode 1 constructor an OnPositionClickListener.
     */
    public final Object listener;
    /**
     * Fixed at construction; onCreateViewHolder and onBindViewHolder both switch on it.
     */
    public final int mode;
    /**
     * Boxed flag read through Boolean.TRUE.equals, so a null result counts as not a TV box.
     */
    public final Boolean isTvBox;
    /**
     * From the "ui_card_title" preference, defaulting to true; decides whether the name text is
     * visible.
     */
    public final Boolean showTitles;
    /**
     * Pixel width of one column from DeviceUtils, asked for 8 columns on a TV box and 7 elsewhere.
     */
    public final int columnWidth;
    /**
     * Height at a 16:10 ratio to the width, rounded; a 150 px column gives 240 px.
     */
    public final int cardHeight;
    /**
     * 4 dp in pixels when margins were requested, else 0; at density 2.0 this is 8 px.
     */
    public final int topMargin;
    /**
     * 18 dp in pixels when margins were requested, else 0; at density 2.0 this is 36 px.
     */
    public final int endMargin;
    /**
     * Used by Picasso as both the loading image and the error image for posters.
     */
    public final int placeholderDrawable;

    /**
     * Sets up mode 0; withMargins decides whether the rating badge gets top and end margins.
     */
    public CardGridAdapter(Context context, ArrayList items, OnItemSelectedListener listener, boolean withMargins) {
        super();
        this.mode = 0;
        this.items = items;
        this.listener = listener;
        // Read before columnWidth because the column count depends on it.
        this.isTvBox = DeviceUtils.isTvBox(context);
        new Codec(context, 2);
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        this.showTitles = sharedPreferences.getBoolean("ui_card_title", true);
        this.columnWidth = DeviceUtils.getColumnWidth(context, true == Boolean.TRUE.equals(this.isTvBox) ? 8 : 7, 0);
        this.cardHeight = Math.round((this.columnWidth * 16.0f) / 10.0f);
        this.topMargin = Math.round((withMargins ? 4.0f : 0.0f) * context.getResources().getDisplayMetrics().density);
        this.endMargin = Math.round((withMargins ? 18.0f : 0.0f) * context.getResources().getDisplayMetrics().density);
        int placeholderRes = R.drawable.placeholder;
        // Theme page 1 picks green, 2 pink and 3 purple; any other page keeps the default
        // placeholder.
        try {
            int themePage = new ThemeEngine(context).getThemePage();
            if (themePage != 1) {
                if (themePage != 2) {
                    if (themePage == 3) {
                        placeholderRes = R.drawable.placeholder_purple;
                    }
                } else
                    placeholderRes = R.drawable.placeholder_pink;
            } else
                placeholderRes = R.drawable.placeholder_green;
        } catch (Exception e) {
            // Unlike the mode 1 constructor, this one catches a failure while reading the theme
            // page and uses the portrait placeholder.
            placeholderRes = R.drawable.placeholder_portrait;
        }
        // placeholderDrawable holds a drawable resource id, not a color value.
        this.placeholderDrawable = placeholderRes;
    }

    /**
     * Sets up mode 1 with the same derived sizes and title setting as the mode 0 constructor.
     */
    public CardGridAdapter(Context context, ArrayList items, OnPositionClickListener listener, boolean withMargins) {
        super();
        this.mode = 1;
        this.items = items;
        this.listener = listener;
        this.isTvBox = DeviceUtils.isTvBox(context);
        new Codec(context, 2);
        SharedPreferences sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        this.showTitles = sharedPreferences.getBoolean("ui_card_title", true);
        this.columnWidth = DeviceUtils.getColumnWidth(context, true == Boolean.TRUE.equals(this.isTvBox) ? 8 : 7, 0);
        this.cardHeight = Math.round((this.columnWidth * 16.0f) / 10.0f);
        this.topMargin = Math.round((withMargins ? 4.0f : 0.0f) * context.getResources().getDisplayMetrics().density);
        this.endMargin = Math.round((withMargins ? 18.0f : 0.0f) * context.getResources().getDisplayMetrics().density);
        // Same page-to-drawable mapping as mode 0, but with no catch, so an exception from
        // ThemeEngine leaves the constructor.
        int themePage = new ThemeEngine(context).getThemePage();
        if (themePage == 1) {
            this.placeholderDrawable = R.drawable.placeholder_green;
        } else if (themePage == 2) {
            this.placeholderDrawable = R.drawable.placeholder_pink;
        } else if (themePage == 3) {
            this.placeholderDrawable = R.drawable.placeholder_purple;
        } else {
            this.placeholderDrawable = R.drawable.placeholder;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids follow position, so an item's id changes when the list shifts.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Mode 0 breaks out to the code after the switch; every other mode value binds inside the
        // default branch and returns.
        switch (mode) {
            case 0:
                break;
            default:
                ChannelCardHolder holder = (ChannelCardHolder) viewHolder;
                SeriesEntry item = (SeriesEntry) items.get(position);

                // durationView carries the item name and is hidden when titles are turned off.
                boolean show = Boolean.TRUE.equals(showTitles);
                holder.durationView.setVisibility(show ? View.VISIBLE : View.GONE);
                holder.durationView.setText(item.name);

                String rating = item.rating;
                String ratingText = null;
                // A null or blank rating hides the badge. A number above 0 is shown with one
                // decimal, so "8" becomes "8.0", while 0 or a negative value hides the badge. Text
                // that does not parse, such as "N/A", is shown trimmed as it is.
                if (rating != null) {
                    String trimmed = rating.trim();
                    if (!trimmed.isEmpty()) {
                        try {
                            double value = Double.parseDouble(trimmed);
                            if (value > 0) {
                                // Locale.US keeps a dot as the decimal mark whatever the device
                                // locale.
                                String formatted = String.format(Locale.US, "%.1f", value);
                                ratingText = formatted;
                            }else ratingText = null;
                        } catch (NumberFormatException ignored) {
                            ratingText = trimmed;
                        }
                    }
                }

                if (ratingText == null) {
                    holder.ratingLayout.setVisibility(View.GONE);
                } else {
                    holder.ratingLayout.setVisibility(View.VISIBLE);
                    // titleView carries the rating, not the name.
                    holder.titleView.setText(ratingText);
                }

                holder.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Sizes are set on every bind so recycled views take the current column size.
                holder.posterView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
                holder.cardView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));

                // The cast needs ratingLayout to sit inside a RelativeLayout in the row layout.
                RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) holder.ratingLayout.getLayoutParams();
                ratingParams.setMargins(0, topMargin, endMargin, 0);
                // The end margin is also set through setMarginEnd so right-to-left layouts place
                // it on the correct side.
                ratingParams.setMarginEnd(endMargin);
                holder.ratingLayout.setLayoutParams(ratingParams);

                try {
                    String posterUrl = item.cover;
                    if (posterUrl != null && !posterUrl.isEmpty()) {
                        RequestCreator request = Picasso.get().load(posterUrl);
                        // A TV box decodes at full card size; other devices use a fixed 200 by 113
                        // px (Math.round(112.5f) is 113), and centerCrop fills that box.
                        request.resize(
                                Boolean.TRUE.equals(isTvBox) ? columnWidth : 200,
                                Boolean.TRUE.equals(isTvBox) ? cardHeight : Math.round(112.5f)
                        );
                        request.centerCrop();
                        request.placeholder(placeholderDrawable);
                        request.error(placeholderDrawable);
                        request.into(holder.posterView, null);
                    } else {
                        // With no cover URL the portrait placeholder is shown instead of the theme
                        // placeholder; a failure while setting up the load falls back to the same
                        // image.
                        holder.posterView.setImageResource(R.drawable.placeholder_portrait);
                    }
                } catch (Exception e) {
                    holder.posterView.setImageResource(R.drawable.placeholder_portrait);
                }

                // A new listener is built on each bind so it refers to this holder.
                holder.cardView.setOnClickListener(new ClickListener(22, this, holder));
                return;
        }
        // Mode 0 path: same steps as mode 1, with MovieItem as the item and its streamIcon as the
        // poster.
        EpisodeCardHolder holder2 = (EpisodeCardHolder) viewHolder;
        MovieItem item2 = (MovieItem) this.items.get(position);

        boolean show = Boolean.TRUE.equals(showTitles);
        holder2.durationView.setVisibility(show ? View.VISIBLE : View.GONE);
        holder2.durationView.setText(item2.name);

        String rating = item2.rating;
        String ratingText = null;
        if (rating != null) {
            String trimmed = rating.trim();
            if (!trimmed.isEmpty()) {
                try {
                    double value = Double.parseDouble(trimmed);
                    if (value > 0) {
                        String formatted = String.format(Locale.US, "%.1f", value);
                        ratingText = formatted;
                    }else ratingText = null;
                } catch (NumberFormatException ignored) {
                    ratingText = trimmed;
                }
            }
        }

        if (ratingText == null) {
            holder2.ratingLayout.setVisibility(View.GONE);
        } else {
            holder2.ratingLayout.setVisibility(View.VISIBLE);
            holder2.titleView.setText(ratingText);
        }

        holder2.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder2.posterView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
        holder2.cardView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));

        RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) holder2.ratingLayout.getLayoutParams();
        ratingParams.setMargins(0, topMargin, endMargin, 0);
        ratingParams.setMarginEnd(endMargin);
        holder2.ratingLayout.setLayoutParams(ratingParams);

        try {
            String posterUrl = item2.streamIcon;
            if (posterUrl != null && !posterUrl.isEmpty()) {
                RequestCreator request = Picasso.get().load(posterUrl);
                request.resize(
                        Boolean.TRUE.equals(isTvBox) ? columnWidth : 200,
                        Boolean.TRUE.equals(isTvBox) ? cardHeight : Math.round(112.5f)
                );
                request.centerCrop();
                request.placeholder(placeholderDrawable);
                request.error(placeholderDrawable);
                request.into(holder2.posterView, null);
            } else {
                // Mode 0 uses placeholder_empty where mode 1 uses the portrait placeholder.
                holder2.posterView.setImageResource(R.drawable.placeholder_empty);
            }
        } catch (Exception e) {
            holder2.posterView.setImageResource(R.drawable.placeholder_empty);
        }

        holder2.cardView.setOnClickListener(new ClickListener(15, this, holder2));

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                // Both modes inflate row_card_vertical and differ only in the holder class;
                // attachToRoot is false because RecyclerView attaches the view itself.
                return new EpisodeCardHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card_vertical, viewGroup, false));
            default:
                return new ChannelCardHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card_vertical, viewGroup, false));
        }
    }

}
