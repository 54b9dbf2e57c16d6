/*
 * Serves six row kinds (posters, episode cards, date labels, entries with a marker icon,
 * upper-case date labels and source tiles); type is fixed by whichever constructor ran. For every
 * kind except the source tiles, selectedIndex marks one highlighted row. A value of -1 or less
 * draws all rows plain; the matching row gets white text or its marker and, on TV boxes, requests
 * focus. Click handlers are built on each bind from this adapter and the holder. The casts in
 * onBindViewHolder rely on each constructor storing the matching item and context types.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.handlers.ClickListener;
import app.handlers.DetailsSeriesEpisodeClickListener;
import app.handlers.EpgActivityHolder;
import app.handlers.MultiCallback;
import app.handlers.PlayerHolder;
import app.iptv.cache.StreamDatabase;
import app.welmetro.item.DateItem;
import model.DnsEntry;
import model.Episode;
import model.Source;
import model.StreamItem;
import app.welmetro.listener.ActionCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.SignInActivity;

import java.util.ArrayList;

// The row type is fixed by the constructor that was used
public final class MultiTypeAdapter extends RecyclerView.Adapter {
    public final int type;
    public final ArrayList items;
    public final Object listener;
    // Selected row, or the cell size for the source list (type 5)
    public int selectedIndex;
    /**
     * A Boolean device flag for types 0, 1, 2 and 4, and FALSE from the type-3 constructor; type 5
     * stores StreamDatabase.getInstance(context) here. Only Boolean.TRUE turns on focus requests.
     */
    public Object isTvBox;
    /**
     * Cast to Context or ExoPlayerActivity when rows are coloured, so every constructor except the
     * type-3 one stores the calling context here.
     */
    public final Object context;

    @Override
    public long getItemId(int position) {
        // Types 2, 3 and 4 use the position as item id; types 0, 1 and 5 use the default from
        // RecyclerView.Adapter.
        switch (type) {
            case 2:
                return position;
            case 3:
                return position;
            case 4:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemCount() {
        // Every type counts the whole items list.
        switch (type) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (type) {
            case 0:
                PosterViewHolder2 posterViewHolder = (PosterViewHolder2) holder;
                StreamItem streamItem = (StreamItem) items.get(position);

                // Icons load at 300 by 300 with a centre crop and no fade. A null or empty URL
                // shows the placeholder drawable instead, and exceptions are ignored so binding
                // continues.
                try {
                    String imageUrl = streamItem.getStreamIcon();
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        Picasso.get().load(imageUrl)
                                .resize(300, 300)
                                .centerCrop()
                                .noFade()
                                .placeholder(2131099686)
                                .error(2131099686)
                                .into(posterViewHolder.image, null);
                    } else {
                        posterViewHolder.image.setImageResource(R.drawable.placeholder);
                    }
                } catch (Exception ignored) {}

                posterViewHolder.title.setText(streamItem.getStreamName());
                posterViewHolder.container.setOnClickListener(new ClickListener(9, this, posterViewHolder));

                // The selected row gets white text and its overlay shown; all other rows get the
                // plain colour with the overlay hidden. The explicit else branch matters because a
                // recycled holder keeps the overlay state of its previous row.
                if (selectedIndex <= -1) {
                    posterViewHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                    posterViewHolder.overlay.setVisibility(View.GONE);
                } else if (selectedIndex == position) {
                    if (Boolean.TRUE.equals(isTvBox)) {
                        posterViewHolder.container.requestFocus();
                    }
                    posterViewHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white));
                    posterViewHolder.overlay.setVisibility(View.VISIBLE);
                } else {
                    posterViewHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                    posterViewHolder.overlay.setVisibility(View.GONE);
                }
                break;
            case 1:
                LegacyCardHolder legacyCardHolder = (LegacyCardHolder) holder;
                Episode episode = (Episode) items.get(position);

                try {
                    String imageUrl = episode.getCoverBig();
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        Picasso.get().load(imageUrl)
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(2131099686)
                                .error(2131099686)
                                .into(legacyCardHolder.posterImage, null);
                    } else {
                        legacyCardHolder.posterImage.setImageResource(R.drawable.placeholder);
                    }
                } catch (Exception ignored) {}

                // The title is the 1-based row number, so position 0 shows "1"; the episode title
                // goes in the subtitle.
                legacyCardHolder.titleView.setText(String.valueOf(position + 1));
                legacyCardHolder.subtitleView.setText(episode.getTitle());
                legacyCardHolder.infoLayout.setOnClickListener(new ClickListener(this, episode, legacyCardHolder, 14));

                if (selectedIndex <= -1) {
                    // This cast holds because only the constructor that takes an ExoPlayerActivity
                    // sets type 1.
                    legacyCardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white_pure));
                    legacyCardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white_pure));
                } else if (selectedIndex == position) {
                    if (Boolean.TRUE.equals(isTvBox)) {
                        legacyCardHolder.subtitleView.requestFocus();
                    }
                    legacyCardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white));
                    legacyCardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white));
                } else {
                    legacyCardHolder.titleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white_pure));
                    legacyCardHolder.subtitleView.setTextColor(ContextCompat.getColor((ExoPlayerActivity) this.context, R.color.white_pure));
                }
                break;
            case 2:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                DateItem dateItem = (DateItem) items.get(position);

                titleViewHolder.labelView.setText(dateItem.getLabel());
                titleViewHolder.containerLayout.setOnClickListener(new ClickListener(20, this, titleViewHolder));

                // Date rows use the same plain-or-white scheme as posters, without an overlay.
                if (selectedIndex <= -1) {
                    titleViewHolder.labelView.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                } else if (selectedIndex == position) {
                    if (Boolean.TRUE.equals(isTvBox)) {
                        titleViewHolder.containerLayout.requestFocus();
                    }
                    titleViewHolder.labelView.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white));
                } else {
                    titleViewHolder.labelView.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                }
                break;
            case 3:
                ImageTextHolder imageTextHolder = (ImageTextHolder) holder;
                DnsEntry dnsEntry = (DnsEntry) items.get(position);

                imageTextHolder.labelView.setText(dnsEntry.getTitle());
                // Here the selection shows as an icon visible only on the selected row, not as a
                // text colour.
                if (selectedIndex <= -1) {
                    imageTextHolder.iconView.setVisibility(View.GONE);
                } else if (selectedIndex == position) {
                    // Focus needs both flags to be TRUE. The type-3 constructor sets isTvBox to
                    // FALSE and keeps the device flag in listener, so this runs only once isTvBox
                    // has been set to TRUE.
                    if (Boolean.TRUE.equals(isTvBox) && Boolean.TRUE.equals(listener)) {
                        imageTextHolder.layout.requestFocus();
                    }
                    imageTextHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    imageTextHolder.iconView.setVisibility(View.GONE);
                }
                imageTextHolder.layout.setOnClickListener(new ClickListener(23, this, imageTextHolder));
                break;
            case 4:
                CardRelativeHolder cardRelativeHolder = (CardRelativeHolder) holder;
                DateItem dateItem2 = (DateItem) items.get(position);

                // The label is upper-cased only for display; toUpperCase returns a new string and
                // the DateItem keeps its text.
                cardRelativeHolder.title.setText(dateItem2.getLabel().toUpperCase());
                cardRelativeHolder.container.setOnClickListener(new ClickListener(24, this, cardRelativeHolder));

                if (selectedIndex <= -1) {
                    cardRelativeHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                } else if (selectedIndex == position) {
                    if (Boolean.TRUE.equals(isTvBox)) {
                        cardRelativeHolder.container.requestFocus();
                    }
                    cardRelativeHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white));
                } else {
                    cardRelativeHolder.title.setTextColor(ContextCompat.getColor((Context) this.context, R.color.white_pure));
                }
                break;
            default:
                DetailedItemHolder detailedItemHolder = (DetailedItemHolder) holder;
                Source source = (Source) items.get(position);

                // Any user type other than the three listed leaves the label empty.
                String sourceLabel = "";
                switch (source.getUserType()) {
                    case "playlist":
                        sourceLabel = "M3U Playlist";
                        break;
                    case "xui":
                        sourceLabel = "Xtream Codes / Xui";
                        break;
                    case "stream":
                        sourceLabel = "1-stream";
                        break;
                }
                detailedItemHolder.info.setText(sourceLabel);

                // The icon becomes a square whose side is selectedIndex, the six-column size from
                // the constructor. The background index is position % 7, so position 9 uses 9 % 7
                // = 2, which is rounded_bg_2.
                detailedItemHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(selectedIndex, selectedIndex));
                // Background cycles through seven colours by row
                detailedItemHolder.image.setImageResource(new int[]{
                        R.drawable.rounded_bg,
                        R.drawable.rounded_bg_1,
                        R.drawable.rounded_bg_2,
                        R.drawable.rounded_bg_3,
                        R.drawable.rounded_bg_4,
                        R.drawable.rounded_bg_5,
                        R.drawable.rounded_bg_6
                }[position % 7]);

                // The subtitle shows the upper-cased first character, so "home" gives "H". An
                // empty name gives an empty subtitle, which also avoids charAt on an empty string.
                String sourceName = source.getName();
                if (!sourceName.isEmpty()) {
                    detailedItemHolder.subtitle.setText(String.valueOf(sourceName.toUpperCase().charAt(0)));
                } else {
                    detailedItemHolder.subtitle.setText("");
                }
                detailedItemHolder.title.setText(sourceName);
                // The container and the badge each get a click handler and a long-click handler,
                // built with a last argument of 0 for the container and 1 for the badge.
                ItemClickHandler itemClickHandler = new ItemClickHandler(this, detailedItemHolder, 0);
                detailedItemHolder.container.setOnClickListener(itemClickHandler);
                detailedItemHolder.container.setOnLongClickListener(new ItemLongClickHandler(this, detailedItemHolder, 0));
                ItemClickHandler badgeHandler = new ItemClickHandler(this, detailedItemHolder, 1);
                detailedItemHolder.badge.setOnClickListener(badgeHandler);
                detailedItemHolder.badge.setOnLongClickListener(new ItemLongClickHandler(this, detailedItemHolder, 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; the layout follows type, the same switch that binding uses.
        switch (type) {
            case 4:
                View relView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_relative, parent, false);
                return new CardRelativeHolder(relView);
            case 2:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_title, parent, false);
                return new TitleViewHolder(titleView);
            case 1:
                View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
                // The views for this holder are looked up here and assigned to its fields after
                // construction; binding reads all four of them.
                LegacyCardHolder holder = new LegacyCardHolder(cardView);
                holder.posterImage = cardView.findViewById(R.id.iv_background);
                holder.titleView = cardView.findViewById(R.id.tv_title);
                holder.subtitleView = cardView.findViewById(R.id.tv_sub_title);
                holder.infoLayout = cardView.findViewById(R.id.ll_info);
                return holder;
            case 0:
                View posterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poster, parent, false);
                return new PosterViewHolder2(posterView);
            case 3:
                View imageTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
                return new ImageTextHolder(imageTextView);
            default:
                View detailedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_full, parent, false);
                return new DetailedItemHolder(detailedView);
        }
    }

    // Here the callback is kept in "context" and the TV-box flag in "listener"
    public MultiTypeAdapter(SignInActivity context, ArrayList items, MultiCallback listener) {
        // Overload resolution picks this constructor only when the first argument's static type is
        // SignInActivity; any other Context passed with a MultiCallback reaches the type-5
        // constructor.
        this.type = 3;
        this.selectedIndex = 0;
        this.isTvBox = Boolean.FALSE;
        this.items = items;
        this.context = listener;
        this.listener = DeviceUtils.isTvBox(context);
    }

    public MultiTypeAdapter(Context context, ArrayList items, ActionCallback actionCallback) {
        this.type = 0;
        this.selectedIndex = 0;
        this.context = context;
        this.items = items;
        this.listener = actionCallback;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    public MultiTypeAdapter(ExoPlayerActivity context, ArrayList items, PlayerHolder playerHolder) {
        this.type = 1;
        this.selectedIndex = 0;
        this.items = items;
        this.context = context;
        this.listener = playerHolder;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    public MultiTypeAdapter(Context context, ArrayList items, EpgActivityHolder epgActivityHolder) {
        this.type = 4;
        // Starts at 1 but moves to the last row when there are items, so 7 items select index 6.
        // For a null or empty list it stays 1, which matches no row.
        this.selectedIndex = 1;
        this.items = items;
        this.context = context;
        this.listener = epgActivityHolder;
        this.isTvBox = DeviceUtils.isTvBox(context);
        if (items != null && !items.isEmpty()) {
            this.selectedIndex = items.size() - 1;
        }
    }

    public MultiTypeAdapter(Context context, ArrayList items, DetailsSeriesEpisodeClickListener detailsSeriesEpisodeClickListener) {
        this.type = 2;
        this.selectedIndex = 0;
        this.items = items;
        this.context = context;
        this.listener = detailsSeriesEpisodeClickListener;
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    public MultiTypeAdapter(Context context, ArrayList items, MultiCallback multiCallback) {
        this.type = 5;
        this.items = items;
        this.listener = multiCallback;
        this.context = context;
        // For this type, isTvBox receives the StreamDatabase.getInstance(context) result instead
        // of a device flag; source rows never read it.
        this.isTvBox = StreamDatabase.getInstance(context);
        // Six columns; the result sets both sides of each source icon.
        this.selectedIndex = DeviceUtils.getColumnWidth(context, 6, 0);
    }
}
