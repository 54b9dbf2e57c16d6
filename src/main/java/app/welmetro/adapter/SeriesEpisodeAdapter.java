/*
 * Binds a list of Episode objects into row_vod_season rows on the series details screen. For the
 * picture, a bitmap already in ImageCache is used directly; otherwise Picasso loads the image with
 * an EpisodePosterCallback, and a FallbackTask handles episodes with no image URL. Each row also
 * shows a watch-progress bar from the "epi_seek" entry in StreamDatabase, a star rating mapped
 * from a 1-10 score, the formatted duration and the episode info, which falls back to
 * defaultTitle. The static cacheDrawable puts a copy of a loaded bitmap into ImageCache under the
 * trimmed URL.
 */
package app.welmetro.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import app.handlers.ClickListener;
import app.handlers.DetailsSeriesEpisodeClickListener;
import app.iptv.cache.ImageCache;
import app.iptv.cache.StreamDatabase;
import model.Episode;
import app.welmetro.listener.FallbackTask;
import app.util.image.EpisodePosterCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.DetailsSeriesActivity;

public final class SeriesEpisodeAdapter extends RecyclerView.Adapter {

    public final String seriesId;
    public final ArrayList<Episode> episodes;
    public final DetailsSeriesEpisodeClickListener clickListener;
    /**
     * Shown in the info line of any episode whose info text is empty.
     */
    public final String defaultTitle;
    /**
     * Shared StreamDatabase instance that holds saved seek positions.
     */
    public final StreamDatabase watchHistory;

    public SeriesEpisodeAdapter(DetailsSeriesActivity context, ArrayList<Episode> episodes, String seriesId, String defaultTitle, DetailsSeriesEpisodeClickListener detailsSeriesEpisodeClickListener) {
        this.episodes = episodes;
        this.clickListener = detailsSeriesEpisodeClickListener;
        this.seriesId = seriesId;
        this.defaultTitle = defaultTitle;
        this.watchHistory = StreamDatabase.getInstance(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_vod_season, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

        Episode episode = episodes.get(i);

        // Any exception while setting up the picture is swallowed so the text fields below are
        // still bound.
        try {
            String episodeImageUrl = episode.imageUrl;
            // Built before the branch so the same task can run right away for a missing URL or be
            // handed to the Picasso callback.
            FallbackTask fallbackTask = new FallbackTask(26, this, holder);
            if (TextUtils.isEmpty(episodeImageUrl)) {
                fallbackTask.run();
            } else {
                Bitmap cachedBitmap = ImageCache.get(episodeImageUrl);
                // A recycled bitmap can't be drawn, so it is treated as a cache miss and loaded
                // again.
                if(cachedBitmap!=null && !cachedBitmap.isRecycled()){
                    holder.posterView.setImageBitmap(cachedBitmap);
                }else {
                    RequestCreator request = Picasso.get().load(episodeImageUrl);
                    // Decoded at 450 by 300 px and center-cropped to that box.
                    request.resize(450, 300);
                    request.centerCrop();
                    request.placeholder(R.drawable.placeholder_portrait);
                    request.error(R.drawable.placeholder_portrait);
                    EpisodePosterCallback configSource = new EpisodePosterCallback();
                    configSource.adapter = this;
                    configSource.url = episodeImageUrl;
                    configSource.holder = holder;
                    configSource.fallback = fallbackTask;
                    request.into(holder.posterView, configSource);
                }
            }
        } catch (Exception e) {
        }
        TextView textView = holder.durationView;
        ProgressBar progressBar = holder.progressBar;
        String title = episode.title;
        String rating = episode.rating;
        holder.titleView.setText(title);

        try {
            // A positive saved position shows the bar with that value as its progress. A value too
            // large for an int, such as 3000000000, throws ArithmeticException, which is caught
            // and hides the bar, and any lookup failure hides it too.
            long seekPosition = watchHistory.getSeekFull("epi_seek", episode.id, episode.title);
            if (seekPosition > 0) {
                progressBar.setVisibility(View.VISIBLE);
                int seekPositionInt = (int) seekPosition;
                if (seekPosition == seekPositionInt) {
                    progressBar.setProgress(seekPositionInt);
                } else throw new ArithmeticException();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            progressBar.setVisibility(View.GONE);
        }

        float starRating = 0;
        try {
            // A 1-10 score maps linearly to 1-5 stars: 1 gives 1.0, 10 gives 5.0 and 7.5 gives
            // about 3.89. An empty rating is parsed as "0", giving about 0.56, and a null or
            // unparsable rating throws, is caught and leaves 0.
            String ratingStr = rating.isEmpty() ? "0" : rating;
            if (!ratingStr.isEmpty()) {
                double vote = Double.parseDouble(ratingStr);
                double ratingConverted = 1.0 + ((vote - 1) * 4) / 9.0;
                starRating = (float) ratingConverted;
            }
        } catch (Exception ignore) {
        }
        holder.ratingBar.setRating(starRating);

        try {
            // If formatting the duration fails the text shows "0".
            textView.setText(FormatUtils.formatTimeDuration(episode.duration));
        } catch (Exception e) {
            textView.setText("0");
        }

        String value = episode.info;
        if (value.isEmpty()) {
            value = defaultTitle;
        }
        holder.infoView.setText(value);

        holder.itemLayout.setOnClickListener(new ClickListener(13, this, holder));
    }

    @Override
    public final int getItemCount() {
        return episodes.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids follow position rather than episode identity.
        return position;
    }

    /**
     * Does nothing for a blank key, a null or non-bitmap drawable, or a missing or recycled
     * bitmap.
     */
    public static void cacheDrawable(SeriesEpisodeAdapter seriesEpisodeAdapter, String str, Drawable drawable) {
        if (str == null || str.trim().isEmpty() || drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }
        // getConfig can return null for some bitmaps, and ARGB_8888 is then used for the copy.
        Bitmap.Config config = b.getConfig();
        if (config==null) {
            config = Bitmap.Config.ARGB_8888;
        }
        // An immutable copy is cached, so the entry is separate from the bitmap the drawable
        // holds.
        ImageCache.put(str.trim(), b.copy(config, false));
    }
}
