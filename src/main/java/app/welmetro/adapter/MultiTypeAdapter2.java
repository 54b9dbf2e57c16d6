/*
 * Binds a list to one of five row layouts, picked once by the constructor's type. Both
 * onCreateViewHolder and onBindViewHolder switch on that type rather than on a per-item view type,
 * so one adapter never mixes row kinds. Each bound row gets a ClickListener built from the
 * adapter, its holder and a fixed code per type, and notification rows also pass their item. Image
 * loads and resource sets sit in try blocks that swallow exceptions, so the click listener is
 * still attached when an image fails.
 */
package app.welmetro.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.executor.AppHelper;
import app.handlers.ClickListener;
import model.CastMember;
import model.SettingsItem;
import model.GalleryItem;
import model.SourceTile;
import model.NotificationEntry;

import java.util.ArrayList;

import lantevik.welmetro.R;

/**
 * Each instance shows one kind of row, fixed by the constructor's type. Items must be of the model
 * class cast for that type: 0 SettingsItem, 1 CastMember, 2 NotificationEntry, 3 SourceTile, anything
 * else GalleryItem. A mismatch throws ClassCastException in onBindViewHolder().
 */
public final class MultiTypeAdapter2 extends RecyclerView.Adapter {

    /**
     * This field stays fixed for the adapter's lifetime. It shares its name with the parameter of
     * onCreateViewHolder, which is why that method reads this.viewType.
     */
    public final int viewType;
    /**
     * The caller's list is stored without copying, so the caller's later changes show up at the
     * next count or bind.
     */
    public final ArrayList items;
    public final Object extra;

    public MultiTypeAdapter2(ArrayList items, Object extra, int type) {
        this.viewType = type;
        this.items = items;
        this.extra = extra;
    }

    @Override
    public long getItemId(int position) {
        // Only type 1 returns its position; every other type defers to the base class, which
        // returns RecyclerView.NO_ID.
        switch (viewType) {
            case 0: return super.getItemId(position);
            case 1: return position;
            case 2: return super.getItemId(position);
            case 3: return super.getItemId(position);
            default: return super.getItemId(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switching on the field rather than the parameter gives every row in one adapter the same
        // holder class.
        switch (this.viewType) {
            case 0:
                View view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558629, parent, false);
                return new CardViewHolder2(view);
            case 1:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558625, parent, false);
                return new PosterViewHolder(view);

            case 2:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558640, parent, false);
                // This holder's views are assigned after it is constructed, before it is returned
                // for binding.
                RowViewHolder holder = new RowViewHolder(view);
                holder.nameView = view.findViewById(R.id.text_name);
                holder.timeView = view.findViewById(R.id.tv_time);
                holder.statusView = view.findViewById(R.id.tv_status);
                holder.rowLayout = view.findViewById(R.id.rl_main);
                return holder;
            case 3:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558638, parent, false);
                return new IconViewHolder(view);
            default:
                view = android.view.LayoutInflater.from(parent.getContext()).inflate(2131558540, parent, false);
                EmptyStateHolder galleryHolder = new EmptyStateHolder(view);
                galleryHolder.image = view.findViewById(2131362269);
                galleryHolder.container = view.findViewById(R.id.rl_container);
                return galleryHolder;
        }
    }

    @Override
    public int getItemCount() {
        // Every branch counts the whole list, so the type never changes the count.
        switch (viewType) {
            case 0: return items.size();
            case 1: return items.size();
            case 2: return items.size();
            case 3: return items.size();
            default: return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        switch (viewType) {
            case 0:
                CardViewHolder2 holder = (CardViewHolder2) hold;
                SettingsItem item = (SettingsItem) items.get(position);
                holder.title.setText(item.title);
                try {
                    // A bad resource id throws here; the exception is swallowed and the image is
                    // left unchanged instead of the bind failing.
                    holder.image.setImageResource(item.icon);
                } catch (Exception ignored) {
                }

                ClickListener click = new ClickListener(11, this, holder);
                holder.container.setOnClickListener(click);
                break;

            case 1:
                PosterViewHolder posterViewHolder = (PosterViewHolder) hold;
                CastMember cast = (CastMember) items.get(position);
                posterViewHolder.titleView.setText(cast.name);
                try {
                    String path = cast.path;
                    ImageHelperView image = posterViewHolder.posterImage;
                    if (path != null && !path.isEmpty()) {
                        // The size segment goes between the base URL and the path, which supplies
                        // its own leading slash: the path /abc.jpg gives .../t/p/w300/abc.jpg
                        // before AppHelper.host is applied.
                        String url = AppHelper.host("https://image.tmdb.org/t/p/" + "w300" + path);

                        RequestCreator request = Picasso.get().load(url);

                        request.placeholder(2131231168);
                        request.error(2131231168);
                        request.into(image, null);

                    } else {
                        // With no path, no request is made and the placeholder drawable is set
                        // directly.
                        image.setImageResource(2131231168);
                    }
                } catch (Exception ignored) {
                }
                ClickListener clickCast = new ClickListener(16, this, posterViewHolder);
                posterViewHolder.infoLayout.setOnClickListener(clickCast);
                break;

            case 2:
                RowViewHolder rowHolder = (RowViewHolder) hold;
                NotificationEntry model = (NotificationEntry) items.get(position);
                rowHolder.nameView.setText(model.name);
                rowHolder.timeView.setText(model.time);
                rowHolder.statusView.setText(model.status);
                rowHolder.rowLayout.setOnClickListener(new ClickListener(this, model, rowHolder, 17));
                break;


            case 3:
                IconViewHolder holderIcon = (IconViewHolder) hold;
                SourceTile model2 = (SourceTile) items.get(position);
                holderIcon.nameView.setText(model2.title);
                // Boolean.TRUE.equals treats a null checked flag as unchecked instead of throwing
                // while unboxing.
                holderIcon.rightIcon.setVisibility(Boolean.TRUE.equals(model2.checked) ? View.VISIBLE : View.GONE);
                try {
                    holderIcon.leftIcon.setImageResource(model2.icon);
                } catch (Exception ignored) {
                }
                ClickListener clickModel = new ClickListener(21, this, holderIcon);
                holderIcon.rowLayout.setOnClickListener(clickModel);
                break;

            default:
                EmptyStateHolder galleryHolder = (EmptyStateHolder) hold;
                GalleryItem galleryItem = (GalleryItem) items.get(position);
                // When isLandscapeView holds for the item's width and height, the target height is
                // 170, otherwise 525; the width is always 300.
                int imageHeight = DeviceUtils.isLandscapeView(galleryItem.width, galleryItem.height) ? 170 : 525;
                try {
                    String path = galleryItem.path;
                    if (path != null && !path.isEmpty()) {
                        // Gallery rows request the original size and let resize() scale it down,
                        // unlike cast rows, which ask for w300.
                        String url = AppHelper.host("https://image.tmdb.org/t/p/" + "original" + path);

                        RequestCreator request = Picasso.get().load(url);
                        request.resize(300, imageHeight);
                        // Picasso allows centerCrop only with a resize target, which the line
                        // above supplies.
                        request.centerCrop();
                        request.placeholder(2131099686);
                        request.error(2131099686);
                        request.into(galleryHolder.image, null);
                    } else {
                        galleryHolder.image.setImageResource(2131099686);
                    }
                } catch (Exception ignored) {
                }
                galleryHolder.container.setOnClickListener(new ClickListener(25, this, galleryHolder));
                break;
        }
    }
}
