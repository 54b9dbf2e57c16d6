/*
 * Runs a full-screen live TV player with a slide-in panel that lists categories and their
 * channels, driven by remote keys or touch. Categories come from a shared time-limited cache or a
 * category loader. Picking a category loads its channels one page at a time, from the cache first
 * and then from a stream loader. The channels are copied into the shared PlaybackState queue, and
 * preparePlayer plays the entry at PlaybackState.queueIndex by building a media source for the
 * stream's inferred content type. Index fields (current, selected, playing, last played) and
 * pending-move flags are shared with the listener, runnable and loader classes that call back into
 * the public methods. The last category and channel are kept in SharedPreferences, so playback can
 * resume before any list has loaded.
 */
package lantevik.welmetro.activity;

import live.ChannelPageListener;

import app.welmetro.adapter.CategoryAdapter;
import app.welmetro.adapter.ChannelAdapter;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cache.CachedChannels;
import cache.LiveChannelsCache;

import androidx.activity.EdgeToEdge;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSourceBitmapLoader;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.CacheBitmapLoader;
import androidx.media3.session.MediaSession;
import okhttp3.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableIterator;

import app.executor.AppHelper;

import valueholder.ObjectHolder;

import app.iptv.cache.ChannelCache;
import app.iptv.cache.ChannelHealth;
import app.iptv.cache.ItemLoader;
import app.iptv.cache.StreamDatabase;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import utils.ListIndexUtils;

import app.handlers.SpacingDecoration;
import live.NowPlayingEpg;
import app.handlers.BackPressedHandler;
import app.handlers.CategoryLoopListener;
import app.handlers.ChannelEpgListener;
import app.handlers.LiveCallbackListener;
import app.handlers.LiveClickListener;
import app.handlers.LiveKeyListener;
import app.handlers.LivePlayerListener;
import live.LiveScrollListener;
import app.handlers.LiveViewRunnable;
import app.handlers.PlayerEventRouter;

import app.iptv.loader.BackgroundTask;
import app.iptv.loader.LiveCategoryLoader;
import app.iptv.loader.LiveStreamLoader;
import app.iptv.loader.StreamCategoryLoader;

import app.player.ui.BrightnessControl;
import app.player.ui.MediaFormatResolver;
import app.dns.DnsCache;

import model.CategoryItem;
import model.StreamItem;

import lantevik.welmetro.R;
import lantevik.welmetro.utils.player.CustomPlayerView;
import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

import playback.PlayerSetup;

import prefs.AppPreferences;

import state.PlaybackState;

import tasks.HideRunnable;


/**
 * Fields are public because the helper classes built with this activity read and change them
 * directly. Index fields use -1 for no item.
 */
public class ExoPlayerLiveActivity extends BaseActivity {

    /**
     * Shared by every instance and installed in onCreate as the process-wide CookieHandler. The
     * static block sets ACCEPT_ORIGINAL_SERVER, so a cookie is stored only when its domain matches
     * the server that sent it.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public CountDownTimer countDownTimer;
    public boolean isTimerCancelled, isScreenLocked, isTimerExpired;
    public long remainingTime;
    /**
     * Computed once in onCreate from PlaybackState.refreshMinutes. For example, 15 minutes gives
     * 15 * 60 * 1000 = 900,000 ms.
     */
    public long cacheExpiryMs;
    public boolean controllerShown;
    public View channelPanel;
    public RecyclerView categoryList;
    public RecyclerView channelList;
    public ProgressBar loadingBar;
    public TextView errorText;
    public TextView titleText;
    public CategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    public ItemLoader settingsHelper;
    public StreamDatabase database;
    public AppPreferences preferences;
    public ChannelCache channelCache;
    public PlayerEventRouter eventRouter;
    public MediaSession mediaSession;
    public LoudnessEnhancer loudnessEnhancer;
    public AudioManager audioManager;
    public boolean isTvBox;
    public LiveCategoryLoader categoryLoader;
    public CustomPlayerView playerView;
    public LiveStreamLoader streamLoader;
    public ExoPlayer player;
    public StreamCategoryLoader categoryStreamLoader;
    public DefaultBandwidthMeter bandwidthMeter;
    public DefaultDataSource.Factory dataSourceFactory;
    public ProgressBar progressBar;
    public View infoPanel;
    public MediaFormatResolver formatResolver;
    public CategoryItem currentCategory;
    public ObjectHolder currentCodec;
    public View infoOverlay;
    public ImageHelperView logoView;
    public TextView channelNumberText;
    public TextView channelNameText;
    public TextView categoryText;
    public TextView categoryNameText;
    public TextView timeText;
    public ProgressBar timeProgress;
    public ImageView favoriteIcon;
    public View primaryButton;
    public View secondaryButton;
    /**
     * Number of loudness-boost steps above the stream maximum, from 0 to 10. onKeyDown turns each
     * step into 200 millibels of LoudnessEnhancer target gain, so 3 steps give 600 mB and 10 steps
     * give 2000 mB.
     */
    public int volumeStep = 0;
    /**
     * preparePlayer requests the short EPG on autoplay only when this is 0 or 1.
     */
    public int playerType = 0;
    /**
     * Holds the full stream URL in playlist login mode and the server stream id in the other
     * modes.
     */
    public String currentStreamId = "";
    public String currentProgram = "";
    public String nextProgram = "";
    /**
     * Compared in updateProgressInfo against the current time divided by 1000, so it holds seconds
     * despite its name. A value of 0 means no program is known, and the time line then shows
     * placeholders.
     */
    public long programStartMs = 0L;
    public long programEndMs = 0L;
    public boolean inPictureInPicture = false;
    public boolean immersiveMode = false;
    /**
     * Read from the launch intent. While it is set, resetHideTimer schedules no auto-hide, so the
     * panel stays open during the first load. It is cleared when toggleChannelPanel hides the
     * panel.
     */
    public boolean bootstrap = false;
    /**
     * Starts as bootstrap and is cleared once the panel has slid in; while set, loaded categories
     * reload their channels instead of reusing the queue.
     */
    public boolean restoring = false;
    /**
     * Either "online" or the value of the intent extra. The value "playlist" switches category
     * keys to names, picks the playlist loaders and stops liveType from being derived from
     * built-in codes.
     */
    public String pageType = "online";
    public boolean channelPanelShown = false;
    /**
     * Backs categoryAdapter. It is filled either from LiveChannelsCache or by the category loader
     * callback.
     */
    public final ArrayList<CategoryItem> categories = new ArrayList<>();
    /**
     * The channel rows currently shown, which also back channelAdapter. The loaders rebuild
     * PlaybackState.queue from this list, so list positions and queue positions refer to the same
     * items.
     */
    public final ArrayList<StreamItem> channels = new ArrayList<>();
    public int selectedChannelIndex = -1;
    public int playingCategoryIndex = -1;
    public int playingChannelIndex = -1;
    public int lastPlayedCategoryIndex = -1;
    public int lastPlayedChannelIndex = -1;
    /**
     * True while the queue holds only the one placeholder item that loadLastChannelFromPrefs built
     * from saved values. In that case the queue must not be reused as a category's channel list.
     */
    public boolean restoredFromPrefs = false;
    public long lastSeenMs = 0L;
    public int retryCount = 0;
    /**
     * loading, canLoadMore and pageNumber form the paging state. loadNextPage bumps pageNumber
     * only when no load is running and more pages are allowed.
     */
    public boolean loading = false;
    public boolean canLoadMore = true;
    public int pageNumber = 1;
    public int liveType = 0;
    public int currentCategoryIndex = 0;
    public String lastCategoryId = "";
    public String lastCategoryName = "";
    public String lastChannelId = "";
    public String lastChannelName = "";
    public String lastChannelIcon = "";
    /**
     * pendingMove, pendingDirection and pendingIndex are set before a category change so that
     * loadChannels knows which channel to start. A direction of -1 starts the last channel, and a
     * pendingIndex of 0 or more starts that index.
     */
    public boolean pendingMove = false;
    public int pendingDirection = 0;
    public int pendingIndex = -1;
    public boolean autoSelect = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted handlerDelay milliseconds after the last interaction. resetHideTimer removes it
     * before reposting it, so at most one hide is pending.
     */
    public final HideRunnable hideRunnable = new HideRunnable(this, 28);
    public long lastInteractionMs = 0L;
    public long lastBackPressMs = 0L;
    public boolean userActive = false;
    /**
     * Maps a stream id to its EPG text and fetch time. fetchShortEpg reuses an entry while it is
     * younger than EPG_CACHE_TTL_MS. Concurrent collections are used because EPG results arrive
     * from background tasks.
     */
    public final ConcurrentHashMap<String, NowPlayingEpg> epgCache = new ConcurrentHashMap<>();
    /**
     * Holds the stream ids whose short-EPG request is in flight. Set.add returning false tells
     * fetchShortEpg that a request is already running, so no duplicate is sent.
     */
    public final Set<String> epgLoading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private static final long handlerDelay = 5000L;
    private static final long BACK_PRESS_INTERVAL = 1500;
    private static final long EPG_CACHE_TTL_MS = 120_000;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Stores a fresh EPG result with the current time, then pushes its text to the visible row and
     * to the first queue item with the same id. findChannelIndexById returns -1 when the channel
     * is not in the current category, which skips the row update. Only the changed row is redrawn.
     */
    public static void updateEpgCache(ExoPlayerLiveActivity activity, String streamId, String epgText) {
        NowPlayingEpg cacheEntry = new NowPlayingEpg(epgText, System.currentTimeMillis());
        activity.epgCache.put(streamId, cacheEntry);
        int channelIndex = activity.findChannelIndexById(streamId);
        String text = cacheEntry.text;
        if (channelIndex >= 0 && channelIndex < activity.channels.size()) {
            StreamItem channel = activity.channels.get(channelIndex);
            if (channel != null) {
                channel.epgText = text;
                if (activity.channelAdapter != null)
                    activity.channelAdapter.notifyItemChanged(channelIndex, null);
            }
        }
        // The loop stops at the first matching queue item, so a duplicated stream id further down
        // the queue keeps its old text.
        List<StreamItem> queue = PlaybackState.queue;
        for (int i = 0; i < queue.size(); i++) {
            StreamItem item = queue.get(i);
            if (item != null && streamId.equals(item.streamId)) {
                item.epgText = text;
                return;
            }
        }
    }

    /**
     * Clamps PlaybackState.queueIndex into [0, size-1] and writes the clamped value back, so later
     * queue.get calls stay in range. For example, with 5 items an index of 7 becomes 4 and an
     * index of -1 becomes 0. An empty queue returns -1 and leaves the index alone.
     */
    public static int getCurrentChannelPosition() {
        List<StreamItem> channelListItems = PlaybackState.queue;
        int itemCount = channelListItems.size();
        if (itemCount == 0) return -1;
        int queueIndex = PlaybackState.queueIndex;
        int selectedIndex = queueIndex;
        if (selectedIndex < 0) selectedIndex = 0;
        if (selectedIndex >= itemCount) selectedIndex = itemCount - 1;
        if (selectedIndex != queueIndex) {
            PlaybackState.queueIndex = selectedIndex;
        }
        return selectedIndex;
    }

    /**
     * pageNumber is raised before the call, so loadChannels(false) asks for the next page. Pages
     * after the first always skip the channel cache.
     */
    public final void loadNextPage() {
        if (loading || !canLoadMore) return;
        pageNumber++;
        loadChannels(false);
    }

    /**
     * Handles up and down while the panel is hidden. A neighbour inside the queue is played
     * directly. At either end the adjacent category is loaded instead, with pendingMove and
     * pendingDirection telling loadChannels to start at its last channel when going back and at
     * its first when going forward. For example, forward from index 9 of 10 moves to the next
     * category.
     */
    public final void moveChannel(boolean forward) {
        if (loading) return;
        List<StreamItem> queue = PlaybackState.queue;
        if (!queue.isEmpty()) {
            int queueIndex = PlaybackState.queueIndex + (forward ? 1 : -1);
            if (queueIndex >= 0 && queueIndex < queue.size()) {
                selectChannel(queueIndex);
                // selectChannel has shown the controller with no timeout; with the panel hidden
                // it gets a 5 s timeout from the last press.
                if (!channelPanelShown && playerView != null) {
                    try {
                        playerView.setControllerShowTimeoutMs(5000);
                    } catch (Throwable ignored) {
                    }
                    playerView.showController();
                    controllerShown = true;
                }
            } else if (!categories.isEmpty()) {
                // Categories do not wrap around: moving back from the first category or forward
                // from the last does nothing.
                int nextCategoryIndex = currentCategoryIndex + (forward ? 1 : -1);
                if (nextCategoryIndex < 0 || nextCategoryIndex >= categories.size()) return;
                if (!loading) {
                    pendingMove = true;
                    pendingDirection = forward ? 1 : -1;
                    pendingIndex = -1;
                    playChannel(nextCategoryIndex, true);
                }
            }
        }
    }

    /**
     * Sends the standard open or close audio-effect control session broadcast for the player's
     * audio session, so system equalisers can attach to or detach from the stream. The player must
     * still exist, since its session id is read first. A failing broadcast is ignored.
     */
    public final void toggleAudioEffectSession(boolean openSession) {
        Intent intent = new Intent(openSession
                ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
                : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        );
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (openSession) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            sendBroadcast(intent);
        } catch (Exception ignored) {
            Random unused = AppHelper.random;
        }
    }

    /**
     * Ignored while a page is loading or when the list is empty. The index is normalised with
     * ListIndexUtils.wrapIndex, highlighted and then played through playChannelAt.
     */
    public final void selectChannel(int index) {
        if (loading) return;
        List<StreamItem> channels = this.channels;
        if (channels.isEmpty()) return;
        selectedChannelIndex = ListIndexUtils.wrapIndex(channels, 1, index, 0);
        setSelectedChannel(selectedChannelIndex, channelPanelShown);
        playChannelAt(currentCategoryIndex, selectedChannelIndex);
    }

    /**
     * Lifecycle callbacks call this wrapper, which does nothing when the player is null and
     * swallows player exceptions.
     */
    public final void setPlayWhenReady(boolean playWhenReady) {
        try {
            if (player != null)
                player.setPlayWhenReady(playWhenReady);
        } catch (Exception ignored) {
            Random unused = AppHelper.random;
        }
    }

    /**
     * Re-applies channel health to the current list. Each item is marked available or unavailable
     * and given cached EPG text, a status string or empty text. Unavailable items are dropped when
     * the hide preference is on. The result replaces both channels and the queue in the same
     * order, and streamId is looked up again so the playing and selected indices follow that
     * channel. For example, [A, B unavailable, C] with C playing becomes [A, C] with index 1.
     */
    public final void refreshChannelAvailability(String streamId, boolean notifyAdapter) {
        if (channels.isEmpty()) return;
        boolean hideUnavailable = channelCache != null
                && ((SharedPreferences) channelCache.preferences.sharedPreferences).getBoolean("hide_unavailable_channels", false);
        // Inside the unavailable-channels category, hiding unavailable items would empty the list,
        // so hiding is switched off there.
        if (currentCategory != null && "_local_unavailable".equals(getChannelKey(currentCategory))) {
            hideUnavailable = false;
        }
        // The status map is copied into a HashMap, so the loop reads a fixed snapshot even if the
        // cache changes meanwhile. Without a cache the map is empty and every channel counts as
        // available.
        Map statuses = channelCache != null ? new HashMap<>(channelCache.getStatusMap()) : Collections.EMPTY_MAP;
        ArrayList<StreamItem> visibleChannels = new ArrayList<>(channels.size());
        for (StreamItem item : channels) {
            // Null entries are skipped and are therefore removed from both lists by the rebuild
            // below.
            if (item == null) continue;
            String id = item.streamId;
            ChannelHealth status = (ChannelHealth) statuses.get(id);
            boolean unavailable = status != null && status.isUnavailable();
            item.unavailable = unavailable;
            NowPlayingEpg cachedEpg = epgCache.get(id);
            if (cachedEpg != null) {
                item.epgText = cachedEpg.text;
            } else if (unavailable) {
                item.setStatusText(getString(2131886167));
            } else {
                item.epgText = "";
            }
            if (unavailable && hideUnavailable) continue;
            visibleChannels.add(item);
        }
        channels.clear();
        channels.addAll(visibleChannels);
        List<StreamItem> queue = PlaybackState.queue;
        queue.clear();
        queue.addAll(channels);
        if (streamId != null) {
            int channelIndex = findChannelIndexById(streamId);
            if (channelIndex >= 0) {
                playingChannelIndex = channelIndex;
                selectedChannelIndex = channelIndex;
            }
        }
        selectedChannelIndex = wrapChannelIndex(selectedChannelIndex, 1);
        if (notifyAdapter && channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes any pending hide first, so repeated calls push the deadline back rather than
     * stacking hides. While bootstrap is set, no new hide is scheduled.
     */
    public final void resetHideTimer() {
        handler.removeCallbacks(hideRunnable);
        if (bootstrap) return;
        lastInteractionMs = System.currentTimeMillis();
        handler.postDelayed(hideRunnable, handlerDelay);
    }

    /**
     * Returns paging to page 1 and empties the channel list and its selection. The empty list then
     * makes updateChannelSelection clear the adapter's playing highlight.
     */
    public final void resetPlaybackState() {
        pageNumber = 1;
        canLoadMore = true;
        loading = false;
        channels.clear();
        selectedChannelIndex = -1;
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        updateChannelSelection(false);
    }

    /**
     * Uses the category id of the queue entry at queueIndex to find that category, comparing
     * against categoryId without case and not through getChannelKey. Returns -1 for an empty
     * queue, an out-of-range index, an entry with no category id or no match.
     */
    public final int findCurrentCategoryIndex() {
        List<StreamItem> queue = PlaybackState.queue;
        if (queue.isEmpty() || PlaybackState.queueIndex >= queue.size()) return -1;
        String currentCatId = queue.get(PlaybackState.queueIndex).categoryId;
        if (currentCatId == null || currentCatId.isEmpty()) return -1;
        for (int i = 0; i < categories.size(); i++) {
            if (currentCatId.equalsIgnoreCase(categories.get(i).categoryId)) return i;
        }
        return -1;
    }

    /**
     * Prefers the saved category key, then the first category whose id is not one of the built-in
     * codes, then 0. An empty list also gives 0, so callers must not index with it before
     * checking.
     */
    public final int findDefaultCategoryIndex() {
        if (categories.isEmpty()) {
            return 0;
        }

        if (!lastCategoryId.isEmpty()) {
            for (int i = 0; i < categories.size(); i++) {
                if (getChannelKey(categories.get(i)).equals(lastCategoryId)) {
                    return i;
                }
            }
        }

        // Skip the built-in "01"/"02"/"03" categories
        for (int i = 0; i < categories.size(); i++) {
            CategoryItem category = categories.get(i);
            if (category == null) continue;

            String key = category.categoryId;
            if (!"01".equals(key) && !"02".equals(key) && !"03".equals(key)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Gives the index of the saved channel id in the current list, or 0 when no id is saved or the
     * channel is not in this category.
     */
    public final int findLastChannelIndex() {
        if (!lastChannelId.isEmpty()) {
            for (int i = 0; i < channels.size(); i++) {
                if (lastChannelId.equals(channels.get(i).streamId)) return i;
            }
        }
        return 0;
    }

    /**
     * Switches the panel to a category and starts loading it. Without refresh, choosing the
     * category that is already loaded and idle only moves focus into its channel list. autoSelect
     * is set after loadChannels returns, so it applies to an asynchronous page callback, while a
     * cache hit has already run using the previous value.
     */
    public final void playChannel(int categoryIndex, boolean refresh) {
        if (categoryIndex < 0 || categoryIndex >= categories.size()) return;

        CategoryItem category = categories.get(categoryIndex);
        if (!refresh && currentCategory != null && category != null) {
            String currentCategoryKey = getChannelKey(currentCategory);
            String newCategoryKey = getChannelKey(category);
            if (currentCategoryKey.equals(newCategoryKey) && !loading && !channels.isEmpty()) {
                autoSelect = false;
                focusEpgList();
                return;
            }
        }

        Random unused = AppHelper.random;
        resetHideTimer();
        currentCategoryIndex = categoryIndex;
        currentCategory = category;
        if (categoryAdapter != null) {
            categoryAdapter.setSelectionEnabled(false);
            categoryAdapter.setSelectedPosition(categoryIndex);
        }
        scrollCategoryTo(categoryIndex, true);
        updateTitle();

        if (refresh) {
            // Clearing the saved channel id makes findLastChannelIndex fall back to the first
            // channel for a forced reload.
            lastChannelId = "";
        }

        // With no pending move, a pendingIndex of 0 makes a cache hit start the first channel.
        // During a move, -1 lets pendingDirection choose between the first and last channel.
        pendingIndex = pendingMove ? -1 : 0;
        selectedChannelIndex = -1;

        resetPlaybackState();
        loadChannels(true);
        autoSelect = channelPanelShown;
    }

    /**
     * A session id of 0 or less means the player has no audio session yet, so nothing is attached.
     * Any earlier enhancer is released before a new one is made for the new session. On failure
     * the field is left null, and onKeyDown then skips the volume boost.
     */
    public final void attachLoudnessEnhancer(int audioSessionId) {
        try {
            if (audioSessionId <= 0) {
                Random unused = AppHelper.random;
                return;
            }
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);
            toggleAudioEffectSession(true);
        } catch (Exception ignored) {
            Random unused = AppHelper.random;
            loudnessEnhancer = null;
        }
    }

    /**
     * Starts playback of the queue entry at PlaybackState.queueIndex, falling back to the saved
     * channel when the queue is empty. When there is a channel, it clears program info, syncs the
     * list highlight, builds the stream URI and prepares the player. The last-played indices at
     * the end are reset only when offline or when there is nothing to play. A channel whose URI
     * cannot be built returns early and leaves them unchanged.
     */
    public final void preparePlayer(boolean autoPlay) {
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.error_net_no), 0);
        } else {
            List<StreamItem> queue = PlaybackState.queue;
            if (!queue.isEmpty() || loadLastChannelFromPrefs()) {
                currentProgram = "";
                nextProgram = "";
                programStartMs = 0L;
                programEndMs = 0L;
                updateProgressInfo();

                int queueIndex = PlaybackState.queueIndex;
                if (channelAdapter != null && channelList != null && !channels.isEmpty()) {
                    // Math.min keeps the highlight on the last row when the queue index is past
                    // the end of the visible list.
                    selectedChannelIndex = Math.min(queueIndex, channels.size() - 1);
                    channelAdapter.setSelectedPosition(selectedChannelIndex);
                    scrollChannelTo(selectedChannelIndex, !channelPanelShown);
                    updateTitle();
                    if (channelPanelShown) {
                        // The focus request is posted to the next animation frame so it runs after
                        // the scroll above has laid the rows out.
                        channelList.postOnAnimation(channelList::requestFocus);
                        setChildFocusable(false);
                    }
                }

                updateNowPlayingInfo();
                updateFavoriteIcon();

                Uri mediaUri = null;
                if (!queue.isEmpty()) {
                    // In playlist login mode the item's streamId field already holds the full
                    // stream URL, so no format lookup is made.
                    if (preferences.getLoginType().equals("playlist")) {
                        String url = queue.get(PlaybackState.queueIndex).streamId;
                        currentCodec = null;
                        currentStreamId = url != null ? url : "";
                        if (autoPlay && (playerType == 0 || playerType == 1)) {
                            loadShortEpg();
                        }
                        if (!TextUtils.isEmpty(url)) mediaUri = Uri.parse(url);
                    } else {
                        String streamId = queue.get(PlaybackState.queueIndex).streamId;
                        currentStreamId = streamId;
                        MediaFormatResolver formatResolver = this.formatResolver;
                        List preferredLiveFormats = formatResolver.getLiveFormats();
                        ObjectHolder codec = null;

                        if (!preferredLiveFormats.isEmpty()) {
                            // The format resolver picks which of the preferred live formats to use
                            // for this stream. An index at or past the list size leaves codec
                            // null, which ends in the early return below.
                            int preferredIndex = formatResolver.indexOfPreferred(
                                    streamId,
                                    autoPlay,
                                    (ConcurrentHashMap) formatResolver.vodFormats,
                                    (ConcurrentHashMap) formatResolver.liveFormats,
                                    preferredLiveFormats,
                                    true
                            );
                            if (preferredIndex < preferredLiveFormats.size()) {
                                String formatExtension = (String) preferredLiveFormats.get(preferredIndex);
                                // Normalises the extension to begin with a dot. For example, "ts"
                                // becomes ".ts", ".m3u8" stays unchanged and an empty value stays
                                // empty.
                                if (TextUtils.isEmpty(formatExtension)) formatExtension = "";
                                else if (!formatExtension.startsWith(".")) formatExtension = "." + formatExtension;
                                AppPreferences formatPreferences = (AppPreferences) formatResolver.preferences;
                                String liveUrl = PlayerAPI.getLiveURL(
                                        formatPreferences.getServerUrl(),
                                        formatPreferences.getOutputFormat(""),
                                        formatPreferences.getUserName(),
                                        formatPreferences.getUserPassword(),
                                        streamId,
                                        formatExtension
                                );
                                if (!TextUtils.isEmpty(liveUrl)) {
                                    Uri codecUri = Uri.parse(liveUrl);
                                    codec = new ObjectHolder(codecUri);
                                } else {
                                    Random unused = AppHelper.random;
                                }
                            }
                        }
                        currentCodec = codec;
                        if (codec != null) {
                            if (autoPlay && (playerType == 0 || playerType == 1)) {
                                loadShortEpg();
                            }
                            mediaUri = (Uri) currentCodec.t;
                        }
                    }
                }

                if (mediaUri == null) {
                    Random unused = AppHelper.random;
                    return;
                }

                // Content type codes 0 to 3 select the DASH, SmoothStreaming, HLS and RTSP
                // factories in that order. Code 4 and every other value use ProgressiveMediaSource, each with its own
                // DRM setup.
                int contentType = Util.inferContentType(mediaUri);
                MediaItem mediaItem = MediaItem.fromUri(mediaUri);
                MediaSource mediaSource;

                if (contentType == 0) {
                    DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                    // The chunk source factory uses dataSourceFactory, which reports transfers to
                    // the bandwidth meter. The manifest factory from bandwidthFor(false) has no
                    // meter attached, so only media chunks feed the bitrate estimate.
                    mediaSource = new DashMediaSource.Factory(chunkSourceFactory, bandwidthFor(false))
                            .createMediaSource(mediaItem);
                } else if (contentType == 1) {
                    DefaultSsChunkSource.Factory chunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                    mediaSource = new SsMediaSource.Factory(chunkSourceFactory, bandwidthFor(false))
                            .createMediaSource(mediaItem);
                } else if (contentType == 2) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(mediaItem);
                } else if (contentType == 3) {
                    mediaSource = new RtspMediaSource.Factory()
                            .createMediaSource(mediaItem);
                } else if (contentType != 4) {
                    // Progressive stream, DRM session resolved from the item's DRM configuration
                    DefaultDataSource.Factory dataFactory = dataSourceFactory;
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    ProgressiveMediaExtractor.Factory extractorsFactoryAction = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                    Object drmLock = new Object();
                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                    // When the media item has no DRM configuration, DRM_UNSUPPORTED is used, so
                    // protected content fails instead of creating a session.
                    MediaItem.DrmConfiguration drmConfig = mediaItem.localConfiguration.drmConfiguration;
                    DrmSessionManager drmSessionManager;
                    if (drmConfig == null) {
                        drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
                    } else {
                        synchronized (drmLock) {
                            DrmSessionManager drm = null;
                            if (!drmConfig.equals(null)) {
                                drm = new DefaultDrmSessionManagerProvider().get(mediaItem);
                            }
                            drmSessionManager = drm;
                        }
                    }
                    // The final argument of 1048576 bytes (1 MiB) is how much the progressive
                    // source loads between checks on whether to keep loading.
                    mediaSource = new ProgressiveMediaSource.Factory(dataFactory, extractorsFactoryAction, drmItem -> drmSessionManager,
                            loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem);
                } else {
                    DefaultDataSource.Factory dataFactory = dataSourceFactory;
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    ProgressiveMediaExtractor.Factory extractorsFactoryAction = playerId -> new BundledExtractorsAdapter(extractorsFactory);
                    DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
                    DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                    DrmSessionManager drmSessionManager = drmSessionManagerProvider.get(mediaItem);
                    mediaSource = new ProgressiveMediaSource.Factory(dataFactory, extractorsFactoryAction, drmItem -> drmSessionManager,
                            loadErrorHandlingPolicy, 1048576).createMediaSource(mediaItem);
                }

                // The steps run in this order: set the source, attach the loudness enhancer to the
                // player's current audio session, show the surface, then prepare and start.
                player.setMediaSource(mediaSource);
                attachLoudnessEnhancer(player.getAudioSessionId());
                setVideoSurfaceVisible(true);
                player.prepare();
                player.setPlayWhenReady(true);

                // Only the one_ui and stream login types record the channel in the recent_live
                // table, which is capped by the live_limit preference (default 20). A storage
                // failure does not stop playback.
                if (preferences.getLoginType().equals("one_ui") || preferences.getLoginType().equals("stream")) {
                    try {
                        database.saveLive("recent_live", queue.get(PlaybackState.queueIndex),
                                ((SharedPreferences) preferences.sharedPreferences).getInt("live_limit", 20));
                    } catch (Exception ignored) {
                        Random unused = AppHelper.random;
                    }
                }
                return;
            }
            // Shown when the network is up but neither the queue nor the saved preferences give a
            // channel to play.
            progressBar.setVisibility(View.VISIBLE);
        }
        // Reached when offline or with nothing to play, so the last-played indices no longer point
        // at a channel.
        lastPlayedCategoryIndex = -1;
        lastPlayedChannelIndex = -1;
    }

    public final void setVideoSurfaceVisible(boolean visible) {
        if (playerView == null) return;
        // INVISIBLE hides the video surface but keeps its layout size, so showing it again needs
        // no new layout.
        View surfaceView = playerView.getVideoSurfaceView();
        if (surfaceView != null) {
            surfaceView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows the controller, then focuses the first control that exists: the primary button, then
     * the secondary button, then the favourite icon.
     */
    public final void requestPlayerFocus() {
        if (playerView != null) {
            playerView.showController();
            controllerShown = true;
        }
        if (primaryButton != null) {
            primaryButton.requestFocus();
            return;
        }
        if (secondaryButton != null) {
            secondaryButton.requestFocus();
            return;
        }
        if (favoriteIcon != null) {
            favoriteIcon.requestFocus();
        }
    }

    public final void setLoadingVisible(boolean visible) {
        if (loadingBar != null) loadingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the highlight to a normalised index and starts an EPG fetch for that row. An empty
     * list clears the selection instead.
     */
    public final void setSelectedChannel(int index, boolean requestFocus) {
        if (channels.isEmpty()) {
            selectedChannelIndex = -1;
            updateChannelSelection(false);
            return;
        }
        selectedChannelIndex = ListIndexUtils.wrapIndex(channels, 1, index, 0);
        Random unused = AppHelper.random;
        updateChannelSelection(requestFocus);
        fetchShortEpg();
    }

    /**
     * While the channel panel is open, this is called with false so D-pad focus and accessibility
     * stay inside the panel and cannot land on the player view. Passing false also drops any focus
     * the player view holds.
     */
    public final void setChildFocusable(boolean b) {
        if (playerView != null) {
            playerView.setDescendantFocusability(b ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            playerView.setFocusable(b);
            playerView.setFocusableInTouchMode(b);
            playerView.setClickable(b);
            playerView.setImportantForAccessibility(b ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            if (!b) playerView.clearFocus();
        }
    }

    /**
     * Fetches the short EPG for the highlighted row unless it is unavailable. A cache entry
     * younger than 120 s is reused: one fetched 90 s ago is kept, while one fetched 130 s ago is
     * fetched again.
     */
    public final void fetchShortEpg() {
        StreamItem currentChannel = null;
        if (selectedChannelIndex >= 0 && selectedChannelIndex < channels.size()) {
            currentChannel = channels.get(selectedChannelIndex);
        }
        if (currentChannel == null || currentChannel.unavailable) return;

        String streamId = currentChannel.streamId;
        if (TextUtils.isEmpty(streamId)) return;

        NowPlayingEpg cachedEpg = epgCache.get(streamId);
        long currentTime = System.currentTimeMillis();
        if (cachedEpg != null && (currentTime - cachedEpg.fetchedAt) < EPG_CACHE_TTL_MS) {
            currentChannel.epgText = cachedEpg.text;
            return;
        }

        if (!NetworkUtils.isConnected(this) || TextUtils.isEmpty(streamId))
            return;

        // Set.add returns false while an earlier request for the same id is running. If the
        // connection is gone at this point, the id is removed again so a later call is not
        // blocked.
        if (!epgLoading.add(streamId)) return;
        if (!NetworkUtils.isConnected(this)) {
            epgLoading.remove(streamId);
            return;
        }

        // The listener is given the stream id, so the result can be matched to its channel even if
        // the selection has moved on.
        new BackgroundTask(
                this, new ChannelEpgListener(this, streamId), AppHelper.buildEpgRequest(
                "get_short_epg", "stream_id", streamId,
                preferences.getUserName(), preferences.getUserPassword()
        )).execute();
    }

    /**
     * Checks the queue entry at queueIndex against the fav_live table and shows either a filled
     * icon with the theme tint or an outline icon with the grey tint.
     */
    public final void updateFavoriteIcon() {
        if (favoriteIcon == null || PlaybackState.queue.isEmpty()) {
            return;
        }
        boolean isFavorite = database.isLiveStored("fav_live", ((StreamItem) PlaybackState.queue.get(PlaybackState.queueIndex)).streamId);
        favoriteIcon.setImageResource(isFavorite ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite);
        int tintColorResId = isFavorite ? R.color.color_theme_new : R.color.all_text_gray;
        favoriteIcon.setImageTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, tintColorResId)));
    }

    /**
     * Fills the overlay from the clamped queue position. The channel number falls back to the
     * 1-based position when the item has none, so position 4 shows "005". %03d pads to three
     * digits, so 7 shows "007" and 1234 stays "1234". A missing or failing logo shows the default
     * image.
     */
    public final void updateNowPlayingInfo() {
        if (channelNumberText == null || PlaybackState.queue.isEmpty()) return;
        int channelIndex = getCurrentChannelPosition();
        if (channelIndex < 0) return;
        StreamItem item = (StreamItem) PlaybackState.queue.get(channelIndex);
        int channelNumber = item.number > 0 ? item.number : (channelIndex + 1);
        channelNumberText.setText(String.format(Locale.getDefault(), "%03d", channelNumber));
        channelNameText.setText(item.name);
        if (logoView != null) {
            try {
                String logoUrl = item.streamIcon;
                if (TextUtils.isEmpty(logoUrl)) {
                    logoView.setImageResource(R.drawable.img_default_app);
                } else {
                    RequestCreator request = Picasso.get().load(logoUrl);
                    request.resize(120, 120);
                    request.centerInside();
                    request.noFade();
                    request.placeholder(R.drawable.img_default_app);
                    request.error(R.drawable.img_default_app);
                    request.into(logoView, null);
                }
            } catch (Exception ignored) {
                Random unused = AppHelper.random;
            }
        }

        updateProgressInfo();
        updateFavoriteIcon();
    }

    /**
     * Shows a fallback string when a program title is empty. The time range and progress bar
     * appear only when the start is positive and the end comes after the start.
     */
    public final void updateProgressInfo() {
        if (categoryText != null) {
            String program = TextUtils.isEmpty(currentProgram) ? getString(2131886378) : currentProgram;
            categoryText.setText(getString(2131886373, program));
        }
        if (categoryNameText != null) {
            String program = TextUtils.isEmpty(nextProgram) ? getString(2131886378) : nextProgram;
            categoryNameText.setText(getString(2131886377, program));
        }
        if (timeText != null) {
            if (programStartMs > 0L && programEndMs > programStartMs) {
                timeText.setText(FormatUtils.getTimestamp(String.valueOf(programStartMs), preferences.is24HourFormat()) + " / "
                        + FormatUtils.getTimestamp(String.valueOf(programEndMs), preferences.is24HourFormat()));
            } else {
                timeText.setText("--:-- / --:--");
            }
        }
        if (timeProgress != null) {
            if (programStartMs > 0L && programEndMs > programStartMs) {
                // Program times are in seconds
                long nowSeconds = System.currentTimeMillis() / 1000L;
                long duration = programEndMs - programStartMs;
                // Elapsed time is clamped to [0, duration]. For example, start 1000, end 4600 and
                // now 2800 give duration 3600 and elapsed 1800, so the bar is half full. Times
                // before the start show 0, and times after the end show a full bar.
                long elapsed = Math.max(0L, Math.min(nowSeconds - programStartMs, duration));
                timeProgress.setVisibility(View.VISIBLE);
                // The maximum is at least 1, so a zero-length range never gives the bar a zero
                // maximum.
                timeProgress.setMax((int) Math.max(duration, 1L));
                timeProgress.setProgress((int) elapsed);
                return;
            }
            timeProgress.setVisibility(View.GONE);
            timeProgress.setProgress(0);
        }
    }

    /**
     * The title shows the category's categoryId field rather than its name, and the now-playing
     * overlay is refreshed as well.
     */
    public final void updateTitle() {
        if (currentCategory != null && titleText != null) {
            titleText.setText(currentCategory.categoryId);
        }
        updateNowPlayingInfo();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Opens or closes the channel panel. Without a panel view, only the flag is recorded. Opening
     * an already visible panel just restarts the hide timer. Opening places the panel one
     * panel-width off-screen to the left, makes it visible and posts the code-5 runnable after
     * layout. Closing posts the code-6 runnable, hides the overlay, gives focus back to the player
     * view, clears pending moves and ends bootstrap.
     */
    public final void toggleChannelPanel(boolean show) {
        if (channelPanel == null) {
            channelPanelShown = show;
            return;
        }
        handler.removeCallbacks(hideRunnable);
        if (show) {
            if (channelPanelShown && channelPanel.getVisibility() == View.VISIBLE) {
                resetHideTimer();
                return;
            }
            channelPanelShown = true;
            updateNowPlayingInfo();
            channelPanel.bringToFront();
            float panelWidth = channelPanel.getWidth();
            if (panelWidth == 0) panelWidth = channelPanel.getMeasuredWidth();
            // Before the first layout both widths are 0, so the screen width is used to make sure
            // the panel starts fully off-screen.
            if (panelWidth == 0) panelWidth = channelPanel.getResources().getDisplayMetrics().widthPixels;
            channelPanel.setTranslationX(-panelWidth);
            channelPanel.setVisibility(View.VISIBLE);
            channelPanel.setAlpha(1f);
            channelPanel.animate().cancel();
            channelPanel.post(new LiveViewRunnable(this, 5));
            // During bootstrap no hide timer is started, so the panel stays open while the first
            // channels load.
            if (!bootstrap) resetHideTimer();
            View overlay = findViewById(R.id.channel_layout_overlay);
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                // The overlay catches touches outside the panel while the panel is shown. Its
                // click listener is removed again when the panel closes.
                overlay.setOnClickListener(new LiveClickListener(this, 4));
            }
            setChildFocusable(false);
        } else {
            if (!channelPanelShown && channelPanel.getVisibility() != View.VISIBLE) {
                requestPlayerFocus();
                return;
            }
            channelPanelShown = false;
            autoSelect = false;
            channelPanel.animate().cancel();
            channelPanel.post(new LiveViewRunnable(this, 6));
            View overlay = findViewById(R.id.channel_layout_overlay);
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
                overlay.setOnClickListener(null);
            }
            setChildFocusable(true);
            updateNowPlayingInfo();
            resetPendingState();
            bootstrap = false;
        }
    }

    /**
     * The focused position marks the playing category, which may be -1. The selected position
     * marks the category being browsed, which is normalised first.
     */
    public final void updateCategorySelection() {
        if (categoryAdapter == null || categories.isEmpty()) return;
        currentCategoryIndex = ListIndexUtils.wrapIndex(categories, 1, currentCategoryIndex, 0);
        categoryAdapter.setFocusedPosition(playingCategoryIndex);
        categoryAdapter.setSelectedPosition(currentCategoryIndex);
        scrollCategoryTo(currentCategoryIndex, true);
    }

    /**
     * Keeps the adapter highlights in step with the index fields. The playing row is marked only
     * while the browsed category is the playing one, so a stale index never marks a row in another
     * category. When forceScroll is set and the panel is open, the channel list also takes focus.
     */
    public final void updateChannelSelection(boolean forceScroll) {
        if (channelAdapter == null) return;
        if (channels.isEmpty()) {
            channelAdapter.setFocusedPosition(-1);
            return;
        }
        int currentSelection = selectedChannelIndex < 0 ? 0 : selectedChannelIndex;
        currentSelection = ListIndexUtils.wrapIndex(channels, 1, currentSelection, 0);
        currentSelection = wrapChannelIndex(currentSelection, currentSelection <= selectedChannelIndex ? 1 : -1);
        selectedChannelIndex = currentSelection;

        int playingIndex = -1;
        if (playingCategoryIndex == currentCategoryIndex && playingChannelIndex >= 0) {
            playingIndex = ListIndexUtils.wrapIndex(channels, 1, playingChannelIndex, 0);
        }
        channelAdapter.setFocusedPosition(playingIndex);

        boolean forceSelection = forceScroll && channelPanelShown;
        channelAdapter.setSelectedPosition(selectedChannelIndex);
        scrollChannelTo(selectedChannelIndex, !forceSelection);
        if (forceSelection) {
            channelList.postOnAnimation(channelList::requestFocus);
        }
    }

    /**
     * Makes the channel at channelIndex the playing one: it updates the queue index and the
     * playing and last-played indices, refreshes highlights and overlay, then prepares the player.
     * An index outside the list does nothing. The controller is shown with a timeout of 0, which
     * keeps it visible until hidden.
     */
    public final void playChannelAt(int categoryIndex, int channelIndex) {
        if (channels.isEmpty() || channelIndex < 0 || channelIndex >= channels.size()) return;
        lastPlayedCategoryIndex = categoryIndex;
        lastPlayedChannelIndex = channelIndex;
        PlaybackState.queueIndex = channelIndex;
        playingCategoryIndex = categoryIndex;
        playingChannelIndex = channelIndex;
        updateCategorySelection();
        updateChannelSelection(false);
        updateNowPlayingInfo();
        updateFavoriteIcon();
        hideLoadingView();
        setVideoSurfaceVisible(true);
        preparePlayer(true);
        if (playerView != null) {
            try {
                playerView.setControllerShowTimeoutMs(0);
            } catch (Throwable ignored) {
            }
            playerView.showController();
            controllerShown = true;
            userActive = true;
        }
        if (!channelPanelShown && playerView != null && !controllerShown) {
            try {
                playerView.setControllerShowTimeoutMs(5000);
            } catch (Throwable ignored) {
            }
            playerView.showController();
            controllerShown = true;
        }
    }

    /**
     * Builds an OkHttp-backed data source using the shared DNS-caching client and the user agent
     * from preferences, or the default player user agent when that is empty. The bandwidth meter
     * is added as a transfer listener only when useGlobal is true. Wrapping it in
     * DefaultDataSource.Factory lets local and content URIs load as well as HTTP.
     */
    public final DefaultDataSource.Factory bandwidthFor(boolean useGlobal) {
        DefaultBandwidthMeter bandwidthProvider = null;
        if (useGlobal) bandwidthProvider = this.bandwidthMeter;
        OkHttpClient httpClient = DnsCache.getClient();
        OkHttpDataSource.Factory httpSource = new OkHttpDataSource.Factory(httpClient);
        httpSource.setUserAgent(preferences.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayer") : preferences.getUserAgent());
        if (bandwidthProvider != null) httpSource.setTransferListener(bandwidthProvider);
        return new DefaultDataSource.Factory(this, httpSource);
    }

    /**
     * Returns -1 for an empty list, which callers treat as no selection. Otherwise it returns the
     * index normalised by ListIndexUtils.wrapIndex.
     */
    public final int wrapChannelIndex(int index, int direction) {
        if (channels.isEmpty()) return -1;
        return ListIndexUtils.wrapIndex(channels, 1, index, 0);
    }

    /**
     * Clears the selected state of the title and subtitle on the category rows currently attached
     * to the list. Rows scrolled out of view are not touched.
     */
    public final void clearChannelSelection() {
        if (categoryList == null) return;
        int childCount = categoryList.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = categoryList.getChildAt(index);
            if (child != null) {
                View title = child.findViewById(R.id.tv_category_name);
                View subtitle = child.findViewById(R.id.tv_category_subtitle);
                if (title != null) title.setSelected(false);
                if (subtitle != null) subtitle.setSelected(false);
            }
        }
    }

    public final void resetPendingState() {
        pendingMove = false;
        pendingDirection = 0;
        pendingIndex = -1;
        autoSelect = false;
    }

    /**
     * When the target row is laid out, the list is scrolled by exactly the distance the row sits
     * past a padded edge. For example, with 16 px top padding a row whose top is at 4 px scrolls
     * by -12 px. When the row is not laid out, the list jumps to it with the top padding as
     * offset, either because nothing is visible yet or because the row is outside the visible
     * range.
     */
    public final void scrollCategoryTo(int index, boolean smooth) {
        if (categoryList == null || index < 0) return;
        RecyclerView.LayoutManager manager = categoryList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            View view = linearLayoutManager.findViewByPosition(index);
            if (view != null) {
                int pH = categoryList.getPaddingTop();
                int pB = categoryList.getPaddingBottom();
                int top = view.getTop();
                int bottom = view.getBottom();
                int parentBottom = categoryList.getHeight() - pB;

                if (top < pH) {
                    int scrollBy = top - pH;
                    if (smooth) categoryList.scrollBy(0, scrollBy);
                    else categoryList.smoothScrollBy(0, scrollBy);
                } else if (bottom > parentBottom) {
                    int scrollBy = bottom - parentBottom;
                    if (smooth) categoryList.scrollBy(0, scrollBy);
                    else categoryList.smoothScrollBy(0, scrollBy);
                }
            } else {
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                    linearLayoutManager.scrollToPositionWithOffset(index, categoryList.getPaddingTop());
                } else if (index < first) {
                    if (smooth) linearLayoutManager.scrollToPositionWithOffset(index, categoryList.getPaddingTop());
                    else categoryList.smoothScrollToPosition(index);
                } else if (index > last) {
                    if (smooth) linearLayoutManager.scrollToPositionWithOffset(index, categoryList.getPaddingTop());
                    else categoryList.smoothScrollToPosition(index);
                }
            }
        } else if (smooth) {
            categoryList.scrollToPosition(index);
        } else {
            categoryList.smoothScrollToPosition(index);
        }
    }

    /**
     * Scrolls only when the target is outside the visible range. A partly visible row counts as
     * visible and is left as it is. When nothing is laid out yet, the list jumps to the target
     * with the top padding as offset.
     */
    public final void scrollChannelTo(int index, boolean smooth) {
        if (channelList == null || index < 0) return;
        RecyclerView.LayoutManager manager = channelList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                linearLayoutManager.scrollToPositionWithOffset(index, channelList.getPaddingTop());
            } else if (index < first) {
                if (smooth) linearLayoutManager.scrollToPositionWithOffset(index, channelList.getPaddingTop());
                else channelList.smoothScrollToPosition(index);
            } else if (index > last) {
                if (smooth) linearLayoutManager.scrollToPositionWithOffset(index, channelList.getPaddingTop());
                else channelList.smoothScrollToPosition(index);
            }
        } else if (smooth) {
            channelList.scrollToPosition(index);
        } else {
            channelList.smoothScrollToPosition(index);
        }
    }

    /**
     * Makes sure the queue has something to play. A non-empty queue is kept, and restoredFromPrefs
     * is cleared. Otherwise missing saved fields are read from preferences, and without a channel
     * id it returns false. With an id, the queue becomes one item built from the saved name, id,
     * icon and category name, at index 0. restoredFromPrefs marks it as a placeholder for the
     * loaders to replace.
     */
    public final boolean loadLastChannelFromPrefs() {
        List<StreamItem> channelListItems = PlaybackState.queue;
        if (!channelListItems.isEmpty()) {
            restoredFromPrefs = false;
            return true;
        }
        SharedPreferences sharedPreferences = (SharedPreferences) preferences.sharedPreferences;
        if (TextUtils.isEmpty(lastCategoryId)) {
            lastCategoryId = sharedPreferences.getString("last_live_category_id", "");
        }
        if (TextUtils.isEmpty(lastChannelId)) {
            lastChannelId = sharedPreferences.getString("last_live_channel_id", "");
        }
        if (TextUtils.isEmpty(lastChannelId)) return false;
        if (TextUtils.isEmpty(lastChannelName)) {
            lastChannelName = sharedPreferences.getString("last_live_channel_name", "");
        }
        if (TextUtils.isEmpty(lastCategoryName)) {
            lastCategoryName = sharedPreferences.getString("last_live_category_name", "");
        }
        if (TextUtils.isEmpty(lastChannelIcon)) {
            lastChannelIcon = sharedPreferences.getString("last_live_channel_icon", "");
        }
        channelListItems.clear();
        // An empty saved name is shown as the "unknown" string rather than a blank row.
        String channelName = TextUtils.isEmpty(lastChannelName)
                ? getString(R.string.unknown) : lastChannelName;
        String channelIcon = lastChannelIcon == null ? "" : lastChannelIcon;
        String categoryName = lastCategoryName == null ? "" : lastCategoryName;
        channelListItems.add(new StreamItem(channelName, lastChannelId, channelIcon, categoryName));
        PlaybackState.queueIndex = 0;
        restoredFromPrefs = true;
        return true;
    }

    /**
     * Only runs for the unavailable-channels category. If nothing is selected, it selects the
     * playing row, or the first row when nothing is playing, then redraws the whole list.
     */
    public final void updateUnavailableChannels() {
        if (currentCategory == null || !"_local_unavailable".equals(getChannelKey(currentCategory))) return;
        for (StreamItem item : channels) {
        }
        if (selectedChannelIndex < 0 && !channels.isEmpty()) {
            int selectedIndex = playingChannelIndex < 0 ? 0 : playingChannelIndex;
            selectedChannelIndex = ListIndexUtils.wrapIndex(channels, 1, selectedIndex, 0);
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the current page of the current category. Page 1 is served from LiveChannelsCache when
     * a fresh copy exists, all within this call. Otherwise an asynchronous loader is started, and
     * its ChannelPageListener finishes the work. loading stays true until one of these paths
     * clears it.
     */
    public final void loadChannels(boolean autoPlayFirst) {
        if (currentCategory == null) return;
        loading = true;
        if (pageType.equals("playlist")) {
            liveType = 0;
        } else {
            // Built-in codes pick the loader's live type: "01" (all) gives 3, "02" (favourites)
            // gives 1, "03" (recent) gives 2, anything else 0. In playlist mode the code is not read.
            switch (currentCategory.categoryId) {
                case "01":
                    liveType = 3;
                    break;
                case "02":
                    liveType = 1;
                    break;
                case "03":
                    liveType = 2;
                    break;
                default:
                    liveType = 0;
                    break;
            }
        }

        String categoryId = getChannelKey(currentCategory);
        Random unused = AppHelper.random;
        // Only the first page is looked up in the cache, so pages requested by loadNextPage always
        // come from the loader.
        if (pageNumber == 1) {
            ArrayList<?> unusedCategories = LiveChannelsCache.categories;
            CachedChannels cachedStream;
            // The entry is read and copied under the cache's class lock. Its timestamp acts as an
            // expiry time: the entry is used only while the current time has not passed it.
            synchronized (LiveChannelsCache.class) {
                CachedChannels cachedEntries = (CachedChannels) LiveChannelsCache.streams.get(categoryId);
                cachedStream = null;
                if (cachedEntries != null && System.currentTimeMillis() <= cachedEntries.timestamp) {
                    cachedStream = new CachedChannels(
                            cachedEntries.timestamp,
                            new ArrayList<>(cachedEntries.channels),
                            cachedEntries.fullyLoaded
                    );
                }
            }
            if (cachedStream != null && !cachedStream.channels.isEmpty()) {
                cachedStream.channels.size();
                setLoadingVisible(false);
                loading = false;
                channels.clear();
                channels.addAll(cachedStream.channels);
                channelAdapter.notifyDataSetChanged();
                canLoadMore = cachedStream.fullyLoaded;
                errorText.setVisibility(View.GONE);
                List<StreamItem> queue = PlaybackState.queue;
                queue.clear();
                queue.addAll(channels);

                // Playback starts when it is asked for or a move is pending. The start index is
                // chosen in this order: an explicit pendingIndex, then the move direction (back
                // starts at the last row, so 12 rows give index 11), then the saved last channel.
                boolean shouldStartPlayback = autoPlayFirst || pendingMove || pendingIndex >= 0;
                int pendingPlayIndex = -1;
                if (pendingIndex >= 0) {
                    pendingPlayIndex = ListIndexUtils.wrapIndex(channels, 1, pendingIndex, 0);
                } else if (pendingMove) {
                    pendingPlayIndex = pendingDirection == -1 ? Math.max(channels.size() - 1, 0) : 0;
                } else if (autoPlayFirst) {
                    pendingPlayIndex = findLastChannelIndex();
                }
                if (shouldStartPlayback) {
                    playingCategoryIndex = currentCategoryIndex;
                    playingChannelIndex = pendingPlayIndex >= 0
                            ? ListIndexUtils.wrapIndex(channels, 1, pendingPlayIndex, 0)
                            : (selectedChannelIndex >= 0
                            ? ListIndexUtils.wrapIndex(channels, 1, selectedChannelIndex, 0) : 0);
                    categoryAdapter.setFocusedPosition(playingCategoryIndex);
                    channelAdapter.setFocusedPosition(playingChannelIndex);
                }
                // With nothing selected in the playing category, the saved channel id is used to
                // find the playing row, and that row then becomes the selection target below.
                if (selectedChannelIndex < 0 && currentCategoryIndex == playingCategoryIndex
                        && playingChannelIndex < 0) {
                    playingChannelIndex = findChannelIndexById(lastChannelId);
                }
                if (pendingPlayIndex < 0 && selectedChannelIndex < 0
                        && playingCategoryIndex == currentCategoryIndex && playingChannelIndex >= 0) {
                    pendingPlayIndex = playingChannelIndex;
                }
                // Computed before resetPendingState clears autoSelect, so the panel can still
                // focus the channel list after this load.
                boolean focusChannels = autoSelect && channelPanelShown && !channels.isEmpty();
                if (!channels.isEmpty()) {
                    if (pendingPlayIndex < 0) {
                        int selectedIndex = selectedChannelIndex < 0 ? 0 : selectedChannelIndex;
                        pendingPlayIndex = ListIndexUtils.wrapIndex(channels, 1, selectedIndex, 0);
                    }
                    // The list and queue are in the same order, so selecting and playing the same
                    // index keeps the highlight and the playing stream in step.
                    selectedChannelIndex = ListIndexUtils.wrapIndex(channels, 1, pendingPlayIndex, 0);
                    setSelectedChannel(selectedChannelIndex, channelPanelShown);
                    if (shouldStartPlayback) {
                        playChannelAt(currentCategoryIndex, selectedChannelIndex);
                        if (channelPanelShown) {
                            if (channelList != null) {
                                channelList.requestFocus();
                            }
                        }
                    } else {
                        updateChannelSelection(false);
                    }
                } else {
                    selectedChannelIndex = -1;
                    updateChannelSelection(false);
                }
                if (channelPanelShown) {
                    focusEpgList();
                } else {
                    categoryAdapter.setSelectionEnabled(false);
                }
                if (focusChannels) {
                    focusEpgList();
                }
                // Pending-move state applies to one load only, so it is cleared here. The loader
                // path clears it in its own callback.
                resetPendingState();
                updateNowPlayingInfo();
                return;
            }
        }

        // The spinner shows only when the list is empty, so rows already shown stay visible while
        // a later page loads.
        setLoadingVisible(channels.isEmpty());
        errorText.setVisibility(View.GONE);
        // Any earlier loaders are shut down before a new one replaces them, so each loader field
        // holds only the latest request.
        if (streamLoader != null) streamLoader.shutdownExecutor();
        if (categoryStreamLoader != null) categoryStreamLoader.shutdownExecutor();
        // The listener is given the category key this request was made for, and whether to start
        // playback when the page arrives.
        ChannelPageListener listener = new ChannelPageListener(this, autoPlayFirst, categoryId);
        if (pageType.equals("playlist")) {
            categoryStreamLoader = new StreamCategoryLoader(this, pageNumber, categoryId, listener);
            categoryStreamLoader.execute();
            return;
        }
        streamLoader = new LiveStreamLoader(this, pageNumber, categoryId, liveType, listener);
        streamLoader.execute();
    }

    /**
     * Sets up the screen in an order the later steps depend on. Preferences, resolver, database
     * and cache come first, then the saved ids, the panel lists, the bandwidth meter and shared
     * data source, the player, session and view. Only then does playback start and the categories
     * load. preparePlayer needs preferences, dataSourceFactory and player, so it cannot move
     * earlier.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        android.support.v4.media.session.ActivityWindowHelper.hideStatusBar(this);
        android.support.v4.media.session.ActivityWindowHelper.keepScreenOn(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) android.support.v4.media.session.ActivityWindowHelper.configure(getWindow());
        isTvBox = DeviceUtils.isTvBox(this);
        // Converts the refresh interval in minutes to milliseconds.
        cacheExpiryMs = PlaybackState.refreshMinutes * 60L * 1000L;
        settingsHelper = new ItemLoader(this);
        preferences = new AppPreferences(this, 24);
        formatResolver = MediaFormatResolver.getInstance(this);
        database = StreamDatabase.getInstance(this);
        channelCache = new ChannelCache(this);

        // bootstrap and restoring both start from the intent extra. restoring is cleared
        // separately once the panel has appeared.
        bootstrap = getIntent().getBooleanExtra("extra_live_bootstrap", false);
        restoring = bootstrap;
        String pt = getIntent().getStringExtra("extra_live_page_type");
        if (pt != null && !pt.isEmpty()) pageType = pt;
        SharedPreferences sharedPreferences = (SharedPreferences) preferences.sharedPreferences;
        // The saved ids are read here so that category and channel matching works as soon as the
        // first lists arrive.
        lastCategoryId = sharedPreferences.getString("last_live_category_id", "");
        lastCategoryName = sharedPreferences.getString("last_live_category_name", "");
        lastChannelId = sharedPreferences.getString("last_live_channel_id", "");
        lastChannelName = sharedPreferences.getString("last_live_channel_name", "");
        lastChannelIcon = sharedPreferences.getString("last_live_channel_icon", "");

        progressBar = findViewById(R.id.pb_live);
        channelPanel = findViewById(R.id.cl_category_channel);

        if (channelPanel != null) {
            categoryList = findViewById(R.id.rv_categories);
            channelList = findViewById(R.id.rv_channels);
            loadingBar = findViewById(R.id.pb_loading);
            if (loadingBar != null) {
                loadingBar.setFocusable(false);
                loadingBar.setFocusableInTouchMode(false);
                loadingBar.setClickable(false);
                loadingBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            errorText = findViewById(R.id.tv_error);
            titleText = findViewById(R.id.tv_category_title);
            View channelToggle = findViewById(R.id.ll_channel_toggle);

            if (categoryList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                K2.l_2.u(categoryList);
            // The category and channel adapters wrap the same lists that the index fields refer
            // to, so any change to those lists must be followed by a notify call.
            categoryAdapter = new CategoryAdapter(this, categories, new LivePlayerListener(this));
            categoryAdapter.listener = new LivePlayerListener(this);
            LoopingLinearLayoutManager categoryLayoutManager = new LoopingLinearLayoutManager();
            categoryLayoutManager.listener = new CategoryLoopListener(this);
            categoryList.setLayoutManager(categoryLayoutManager);
            // Change animations are turned off, so the many notifyItemChanged and
            // notifyDataSetChanged calls redraw rows in place without flashing.
            categoryList.setItemAnimator(null);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setFocusable(true);
            categoryList.setFocusableInTouchMode(true);
            categoryList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            categoryList.setHasFixedSize(true);
            categoryList.addItemDecoration(new SpacingDecoration(0));
            // Both lists share one key-listener class and one scroll-listener class. Code 0 marks
            // the category list, and code 1 marks the channel list.
            categoryList.setOnKeyListener(new LiveKeyListener(this, 0));
            categoryList.addOnScrollListener(new LiveScrollListener(this, 0));

            if (channelList != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                K2.l_2.u(channelList);
            channelAdapter = new ChannelAdapter(this, channels, new LivePlayerListener(this));
            LinearLayoutManager channelLayoutManager = new LinearLayoutManager(this, 1, false);
            channelList.setLayoutManager(channelLayoutManager);
            channelList.setItemAnimator(null);
            channelList.setHasFixedSize(true);
            channelList.addItemDecoration(new SpacingDecoration(1));
            // Keeps 12 off-screen channel rows ready, so short D-pad scrolls reuse them without
            // rebinding.
            channelList.setItemViewCacheSize(12);
            channelList.setAdapter(channelAdapter);
            channelList.setFocusable(true);
            channelList.setFocusableInTouchMode(true);
            channelList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            channelList.setOnKeyListener(new LiveKeyListener(this, 1));
            channelList.addOnScrollListener(new LiveScrollListener(this, 1));

            View closeButton = findViewById(R.id.iv_close);
            if (closeButton != null) closeButton.setOnClickListener(new LiveClickListener(this, 0));
            if (channelToggle != null) channelToggle.setOnClickListener(new LiveClickListener(this, 1));
            findViewById(R.id.iv_search).setOnClickListener(new LiveClickListener(this, 5));
        }

        Context parameterContext = getApplicationContext();
        // Bandwidth meter parameters keyed by network type
        HashMap parameterMap = new HashMap<>(8);
        parameterMap.put(ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(-9223372036854775807L, parameterMap,
                ListIndexUtils.putAndNextKey(1000000L, parameterMap, 0, 2), 3), 4), 5), 10), 9), 7),
                -9223372036854775807L);
        DefaultBandwidthMeter.Builder bandwidthBuilder = new DefaultBandwidthMeter.Builder(parameterContext);
        // Each key in the map is passed as a network type, and its value as that type's initial
        // bitrate estimate in bits per second.
        for (Object networkType : parameterMap.keySet()) bandwidthBuilder.setInitialBitrateEstimate((Integer) networkType, (Long) parameterMap.get(networkType));
        bandwidthMeter = bandwidthBuilder.build();
        // This shared factory carries the bandwidth provider and is used by the HLS, progressive and chunk
        // sources.
        dataSourceFactory = bandwidthFor(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The shared cookie manager is installed as the default only when it is not already the
        // default.
        if (CookieHandler.getDefault() != cookieManager)
            CookieHandler.setDefault(cookieManager);

        // True when the queue already has channels or a saved channel could be restored, so
        // playback can start before any list loads.
        boolean canResumePlayer = PlaybackState.queue.isEmpty() ? loadLastChannelFromPrefs() : true;
        DefaultExtractorsFactory extractorsFactory = PlayerSetup.createExtractorsFactory();
        // The hardware_decoding preference, which defaults to true, is passed to the renderer
        // factory.
        DefaultRenderersFactory renderersFactory = PlayerSetup.createRenderersFactory(
                this, sharedPreferences.getBoolean("hardware_decoding", true)
        );
        DefaultTrackSelector trackSelector = PlayerSetup.createTrackSelector(this);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setTrackSelector(trackSelector);
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));
        player = builder.build();
        // The second argument, true, lets the player manage audio focus, so it reacts when another
        // app takes focus.
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(3).setFlags(0).setUsage(1).setAllowedCapturePolicy(1).setSpatializationBehavior(0).build(), true);
        // On devices that are not TV boxes, playback pauses when audio becomes noisy, for example
        // when headphones are unplugged.
        player.setHandleAudioBecomingNoisy(!isTvBox);

        // The media session exposes the player to system media controls and media buttons. If
        // building it fails, mediaSession is left null, and onDestroy checks for that.
        if (mediaSession != null) mediaSession.release();
        try {
            ExoPlayer sessionPlayer = this.player;
            MediaSession.Callback sessionCallback = new MediaSession.Callback() {};
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            UnmodifiableIterator unusedIterator = ImmutableList.of().iterator();
            ImmutableList emptyList = ImmutableList.of();
            // CacheBitmapLoader reuses the last loaded bitmap when the same artwork is requested
            // again.
            BitmapLoader sessionListener = new CacheBitmapLoader(new DataSourceBitmapLoader(this));
            mediaSession = new MediaSession.Builder(this, sessionPlayer)
                    .setCustomLayout(emptyList)
                    .setMediaButtonPreferences(emptyList)
                    .setCommandButtonsForMediaItems(emptyList)
                    .setCallback(sessionCallback)
                    .setExtras(bundle1)
                    .setSessionExtras(bundle2)
                    .setBitmapLoader(sessionListener)
                    .build();
        } catch (Exception ignored) {
            Random unused = AppHelper.random;
        }

        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        K2.l_2.x(playerView);
        // The controller neither hides on touch nor shows by itself. It appears only through the
        // explicit showController calls elsewhere in this class.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(false);
        try {
            playerView.setControllerShowTimeoutMs(5000);
        } catch (Throwable ignored) {
        }
        playerView.setBrightnessControl(new BrightnessControl(this));
        infoPanel = findViewById(R.id.pl_loading);
        if (infoPanel != null) infoPanel.setVisibility(View.GONE);
        if (playerView != null) {
            // The now-playing views sit inside the player view's layout, so they are looked up
            // there. When the info layout is missing, they all stay null and the update methods
            // skip them.
            infoOverlay = playerView.findViewById(R.id.ll_info);
            if (infoOverlay != null) {
                logoView = infoOverlay.findViewById(R.id.tv_logo);
                channelNumberText = infoOverlay.findViewById(R.id.tv_number);
                channelNameText = infoOverlay.findViewById(R.id.tv_channel_name);
                categoryText = infoOverlay.findViewById(R.id.tv_category);
                categoryNameText = infoOverlay.findViewById(R.id.tv_channel_category);
                timeText = infoOverlay.findViewById(R.id.tv_time);
                timeProgress = infoOverlay.findViewById(R.id.pb_seek);
                favoriteIcon = infoOverlay.findViewById(R.id.tv_favorite);
                primaryButton = infoOverlay.findViewById(R.id.btn_subtitle);
                secondaryButton = infoOverlay.findViewById(R.id.btn_audio);
                updateNowPlayingInfo();
            }
        }

        playerView.setControllerVisibilityListener(new LivePlayerListener(this));
        PlayerSetup.setupPlayerView(this, playerView);
        eventRouter = new PlayerEventRouter(this, 1);
        player.addListener(eventRouter);
        // Starts with the controller hidden and sets controllerShown to match, because handleBack
        // and onKeyDown decide from that flag.
        playerView.hideController();
        controllerShown = false;

        if (primaryButton != null) {
            primaryButton.setFocusable(true);
            primaryButton.setFocusableInTouchMode(true);
            primaryButton.setClickable(true);
            primaryButton.setOnClickListener(new LiveClickListener(this, 2));
        }
        // The secondary button and the favourite icon share this listener, which was created with
        // code 3.
        LiveClickListener closeClickListener = new LiveClickListener(this, 3);
        if (secondaryButton != null) {
            secondaryButton.setFocusable(true);
            secondaryButton.setFocusableInTouchMode(true);
            secondaryButton.setClickable(true);
            secondaryButton.setOnClickListener(closeClickListener);
        }
        if (favoriteIcon != null) {
            favoriteIcon.setFocusable(true);
            favoriteIcon.setFocusableInTouchMode(true);
            favoriteIcon.setOnClickListener(closeClickListener);
        }

        View settingsButton = findViewById(R.id.iv_settings);
        if (settingsButton != null) {
            settingsButton.post(new viewtasks.ViewTask(settingsButton, 1));
        }
        // Playback starts from the queue or the saved placeholder before any category list has
        // loaded.
        if (canResumePlayer) preparePlayer(true);

        // In bootstrap mode, the panel opens at once with a spinner while categories load. Without
        // a panel view, the code-4 runnable runs instead.
        if (bootstrap) {
            if (channelPanel == null) {
                runOnUiThread(new LiveViewRunnable(this, 4));
            } else {
                toggleChannelPanel(true);
                setLoadingVisible(true);
                loadCachedChannels();
            }
        } else {
            if (channelPanel != null) {
                loadCachedChannels();
                // A real queue from an earlier screen is shown at once as the channel list. The
                // placeholder from preferences is not shown, because restoredFromPrefs marks it.
                if (!PlaybackState.queue.isEmpty() && !restoredFromPrefs) {
                    channels.clear();
                    channels.addAll(PlaybackState.queue);
                    channelAdapter.notifyDataSetChanged();
                    int channelIndex = ListIndexUtils.wrapIndex(channels, 1, PlaybackState.queueIndex, 0);
                    playingChannelIndex = channelIndex;
                    selectedChannelIndex = channelIndex;
                    channelAdapter.setSelectedPosition(channelIndex);
                    scrollChannelTo(selectedChannelIndex, true);
                    updateChannelSelection(false);
                    // When more pages may exist and no load is running, the code-1 runnable is
                    // posted to run after the list has laid out.
                    if (channelList != null && !loading && canLoadMore) {
                        channelList.post(new LiveViewRunnable(this, 1));
                    }
                    updateTitle();
                }
                updateNowPlayingInfo();
            }
            // With nothing to play, the code-4 runnable runs on the UI thread.
            if (!canResumePlayer) {
                runOnUiThread(new LiveViewRunnable(this, 4));
            }
        }

        if (isTvBox) tvbox.TvBoxHelper.k();

        BackPressedHandler backCallback = new BackPressedHandler(this, 4);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Stops the loaders and the hide callback so none of them run after destruction. The
     * audio-effect session is closed before the player is released, because closing it reads the
     * player's audio session id.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (categoryLoader != null) categoryLoader.shutdownExecutor();
        if (streamLoader != null) streamLoader.shutdownExecutor();
        if (categoryStreamLoader != null) categoryStreamLoader.shutdownExecutor();
        handler.removeCallbacks(hideRunnable);
        if (countDownTimer != null) countDownTimer.cancel();
        if (player != null) {
            toggleAudioEffectSession(false);
            player.removeListener(eventRouter);
            player.release();
            player = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * Routes remote and keyboard keys, resetting the hide timer while the panel is open. With the
     * panel hidden, up and down change channel, left opens the panel and right reaches the
     * controls. With the panel open, left focuses the category list, right focuses the channel
     * list, and up and down fall through to the default focus search. Any key that is not handled
     * goes to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player == null) return super.onKeyDown(keyCode, event);
        if (channelPanelShown) resetHideTimer();
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!channelPanelShown) {
                requestPlayerFocus();
                return true;
            }
            // Confirm on the category list opens the browsed category. Passing refresh as false
            // means re-confirming the loaded category only moves focus into its channels.
            if (categoryList != null && categoryList.hasFocus()) {
                if (!categories.isEmpty()) {
                    int nextIndex = ListIndexUtils.wrapIndex(categories, 1, currentCategoryIndex, 0);
                    playChannel(nextIndex, false);
                    return true;
                }
            } else {
                // When neither list has focus, confirm closes the panel.
                if (channelList == null || !channelList.hasFocus()) {
                    toggleChannelPanel(false);
                    return true;
                }
                if (!channels.isEmpty()) {
                    int channelIndex = selectedChannelIndex >= 0
                            ? Math.min(selectedChannelIndex, channels.size() - 1)
                            : ListIndexUtils.wrapIndex(channels, 1, PlaybackState.queueIndex, 0);
                    selectChannel(channelIndex);
                    // On TV boxes the panel stays open after a channel is chosen, so browsing can
                    // continue. On other devices it closes.
                    if (!isTvBox) {
                        toggleChannelPanel(false);
                    }
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!channelPanelShown) {
                moveChannel(false);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!channelPanelShown) {
                moveChannel(true);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!channelPanelShown) {
                toggleChannelPanel(true);
                return true;
            }
            resetHideTimer();
            focusChannelList();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!channelPanelShown) {
                if (!controllerShown) {
                    requestPlayerFocus();
                    return true;
                }
                View audioButton = secondaryButton;
                if (audioButton != null) {
                    audioButton.requestFocus();
                    resetHideTimer();
                    return true;
                }
            } else {
                resetHideTimer();
                focusEpgList();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            if (player.isPlaying()) player.pause();
            else player.play();
            return true;
        }
        // Handles volume keys. When the two AppHelper readings differ, the boost is reset and the
        // system volume moves one step. When they are equal and the key is volume up, or a boost
        // is active, up adds one step (only on the first, non-repeated press, up to 10) and down
        // removes one. The gain is then set to 200 mB per step.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            boolean isVolumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
            boolean isFirstVolumeEvent = event.getRepeatCount() == 0;
            CustomPlayerView playerView = this.playerView;
            // Any earlier hide of the volume indicator is cancelled, so only the one posted at the
            // end of this branch runs, 800 ms after the last press.
            playerView.removeCallbacks(playerView.volumeHideRunnable);
            int previousVolume = AppHelper.getVolume(this, false, this.audioManager);
            int targetVolume = AppHelper.getVolume(this, true, this.audioManager);
            boolean hasVolume = previousVolume != 0;
            // A different reading means the boost no longer applies, so the step count is reset
            // and the enhancer turned off.
            if (previousVolume != targetVolume) {
                volumeStep = 0;
                if (this.loudnessEnhancer != null) this.loudnessEnhancer.setEnabled(false);
            }
            LoudnessEnhancer loudnessEnhancer = this.loudnessEnhancer;
            // Without an enhancer, isFirstVolumeEvent is forced false, so the boost count can go
            // down but never up.
            if (loudnessEnhancer == null) isFirstVolumeEvent = false;
            if (previousVolume == targetVolume && (volumeStep != 0 || isVolumeUp)) {
                // Boost beyond the stream maximum with the loudness enhancer
                if (isFirstVolumeEvent && isVolumeUp && volumeStep < 10) volumeStep++;
                else if (!isVolumeUp && volumeStep > 0) volumeStep--;
                if (loudnessEnhancer != null) {
                    try {
                        loudnessEnhancer.setTargetGain(volumeStep * 200);
                        this.loudnessEnhancer.setEnabled(volumeStep > 0);
                    } catch (Exception ignored) {
                        Random unused = AppHelper.random;
                    }
                }
                // The indicator shows the reading plus the boost steps. For example, a reading of
                // 15 with 3 steps shows 18.
                playerView.setCustomErrorMessage(" " + (targetVolume + volumeStep));
            } else {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        isVolumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                int currentVolume = AppHelper.getVolume(this, false, this.audioManager);
                // Counts volume-up presses in a row that did not change the reading. Any other
                // outcome sets the count back to 0.
                if (isVolumeUp && previousVolume == currentVolume) CustomPlayerView.volumeUpsInRow++;
                else CustomPlayerView.setVolumeUpsInRow(0);
                // From the fifth such press, the stream is raised again with the system UI shown,
                // unless it is already at its minimum.
                if (CustomPlayerView.getVolumeUpsInRow() > 4) {
                    AudioManager audioManager = this.audioManager;
                    int minVolume = Build.VERSION.SDK_INT >= 28 ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != minVolume) {
                        this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    } else {
                        playerView.setCustomErrorMessage(currentVolume != 0
                                ? currentVolume + " " : "");
                    }
                } else {
                    playerView.setCustomErrorMessage(currentVolume != 0
                            ? currentVolume + " " : "");
                }
            }
            playerView.setIconVolume(hasVolume);
            playerView.setHighlight(volumeStep > 0);
            playerView.postDelayed(playerView.volumeHideRunnable, 800L);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            player.play();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            player.pause();
            return true;
        }
        if (channelPanelShown && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
            return super.onKeyDown(keyCode, event);
        }
        Random unused = AppHelper.random;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back and volume-down releases repost the 800 ms hide of the volume indicator.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        CustomPlayerView playerView = this.playerView;
        if (playerView == null) return super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerView.postDelayed(playerView.volumeHideRunnable, 800L);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Both branches stop playback. In picture-in-picture mode, only a player that is actually
     * playing is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                if (player != null && player.isPlaying())
                    player.pause();
            } else {
                setPlayWhenReady(false);
            }
        } else {
            setPlayWhenReady(false);
        }
    }

    /**
     * The flag is recorded even without a view. The controller is hidden while in
     * picture-in-picture mode and shown again when leaving it.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPictureInPicture = isInPictureInPictureMode;
        if (playerView == null) return;
        if (isInPictureInPictureMode)
            playerView.hideController();
        else
            playerView.showController();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlayWhenReady(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setPlayWhenReady(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        setPlayWhenReady(false);
    }

    /**
     * Enters picture-in-picture when the user leaves the app during playback on Android 8.0 or
     * later, if the device has the feature. The surface is first fixed to the video's size. The
     * aspect ratio is then kept between 100:239 and 239:100, so a 32:9 video (about 3.56) is sent
     * as 239:100.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            if (player != null && player.isPlaying()) {
                if (player != null && playerView != null && sdkInt >= Build.VERSION_CODES.O
                        && getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
                    if (!isInPictureInPictureMode()) {
                        ExoPlayer currentPlayer = this.player;
                        Format videoSize = currentPlayer.getVideoFormat();
                        if (videoSize != null) {
                            View surfaceView = playerView.getVideoSurfaceView();
                            if (surfaceView instanceof SurfaceView) {
                                int width = videoSize.width;
                                if (width > 0) {
                                    int height = videoSize.height;
                                    if (height > 0) {
                                        ((SurfaceView) surfaceView).getHolder().setFixedSize(width, height);
                                    }
                                }
                            }
                        }
                        // Keep the aspect ratio within the limits accepted by picture-in-picture
                        Rational maxRatio = new Rational(239, 100);
                        Rational minRatio = new Rational(100, 239);
                        Rational videoRatio = AppHelper.getAspectRatio(videoSize);
                        Rational aspectRatio;
                        if (videoRatio.floatValue() > maxRatio.floatValue()) {
                            aspectRatio = maxRatio;
                        } else if (videoRatio.floatValue() < minRatio.floatValue()) {
                            aspectRatio = minRatio;
                        } else {
                            aspectRatio = videoRatio;
                        }
                        enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build());
                    }
                } else {
                    Toasty.makeText(this, Boolean.TRUE, "PiP mode is not supported or player is not ready.", 0);
                }
            }
        }
    }

    /**
     * Returns the index of a category, despite the method's name. It first matches the saved key
     * through getChannelKey, then compares lastCategoryName with each categoryId without case.
     * Returns -1 when the list is empty or nothing matches.
     */
    public final int findChannelIndex(String lastCategoryId, String lastCategoryName) {
        if (categories.isEmpty()) return -1;
        if (!TextUtils.isEmpty(lastCategoryId)) {
            for (int i = 0; i < categories.size(); i++) {
                if (getChannelKey(categories.get(i)).equals(lastCategoryId)) {
                    return i;
                }
            }
        }
        if (!TextUtils.isEmpty(lastCategoryName)) {
            for (int i = 0; i < categories.size(); i++) {
                if (lastCategoryName.equalsIgnoreCase(categories.get(i).categoryId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Linear search by exact stream id. An empty id or empty list returns -1.
     */
    public final int findChannelIndexById(String channelId) {
        if (TextUtils.isEmpty(channelId) || channels.isEmpty()) return -1;
        for (int i = 0; i < channels.size(); i++) {
            if (channelId.equals(channels.get(i).streamId)) return i;
        }
        return -1;
    }

    /**
     * Moves focus into the category list. It turns on category selection, blocks focus in the
     * channel list, clears the channel adapter's selected row and redraws that one row. Focus is
     * then requested on the next animation frame, after the scroll.
     */
    public final void focusChannelList() {
        if (categoryList == null || categoryAdapter == null || categories.isEmpty()) return;
        resetHideTimer();
        categories.size();
        Random unused = AppHelper.random;
        autoSelect = false;
        categoryAdapter.setSelectionEnabled(true);
        categoryList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        categoryList.setFocusable(true);
        categoryList.setFocusableInTouchMode(true);
        lastInteractionMs = System.currentTimeMillis();
        if (channelList != null) {
            channelList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            channelList.setFocusable(false);
            channelList.setFocusableInTouchMode(false);
        }
        if (channelAdapter != null) {
            int previous = channelAdapter.selectedPosition;
            if (previous >= 0) {
                channelAdapter.selectedPosition = -1;
                channelAdapter.notifyItemChanged(previous);
            }
        }
        if (channelList != null) channelList.clearFocus();
        int nextIndex = ListIndexUtils.wrapIndex(categories, 1, currentCategoryIndex, 0);
        currentCategoryIndex = nextIndex;
        updateCategorySelection();
        scrollCategoryTo(nextIndex, true);
        categoryList.postOnAnimation(categoryList::requestFocus);
    }

    /**
     * Moves focus into the channel list and blocks it in the category list. A valid current
     * selection is kept. Otherwise the playing row is used when the browsed category is the
     * playing one, and the normalised queue index is used when it is not.
     */
    public final void focusEpgList() {
        if (channelList == null || channelAdapter == null || channels.isEmpty()) return;
        resetHideTimer();
        channels.size();
        Random unused = AppHelper.random;
        autoSelect = false;
        if (categoryAdapter != null) {
            categoryAdapter.setSelectionEnabled(false);
        }
        if (categoryList != null) {
            categoryList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            categoryList.setFocusable(false);
            categoryList.setFocusableInTouchMode(false);
            clearChannelSelection();
            categoryList.clearFocus();
        }
        updateCategorySelection();
        channelList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        channelList.setFocusable(true);
        channelList.setFocusableInTouchMode(true);
        lastInteractionMs = System.currentTimeMillis();

        int nextIndex = selectedChannelIndex;
        if (nextIndex < 0 || nextIndex >= channels.size()) {
            nextIndex = playingCategoryIndex != currentCategoryIndex || playingChannelIndex < 0
                    || playingChannelIndex >= channels.size()
                    ? ListIndexUtils.wrapIndex(channels, 1, PlaybackState.queueIndex, 0)
                    : playingChannelIndex;
        }
        selectedChannelIndex = nextIndex;
        updateChannelSelection(true);
    }

    /**
     * Key for cache lookups and saved-category matching: categoryName in playlist mode, categoryId
     * otherwise. Both sides of a comparison must use it.
     */
    public final String getChannelKey(CategoryItem cat) {
        return pageType.equals("playlist") ? cat.categoryName : cat.categoryId;
    }

    /**
     * Prefers the playing row of the visible list. When that index is invalid, it falls back to
     * the item at the clamped queue position, or null for an empty queue.
     */
    public final StreamItem getSelectedChannel() {
        StreamItem channel = null;
        if (playingChannelIndex >= 0 && playingChannelIndex < channels.size())
            channel = channels.get(playingChannelIndex);
        if (channel != null) return channel;
        int currentPosition = getCurrentChannelPosition();
        return currentPosition >= 0 && currentPosition < PlaybackState.queue.size()
                ? (StreamItem) PlaybackState.queue.get(currentPosition) : null;
    }

    /**
     * Asks for the short EPG of the queue entry at queueIndex. The result goes to a
     * LiveCallbackListener created with code 0.
     */
    public final void loadShortEpg() {
        if (!NetworkUtils.isConnected(this)) return;
        LiveCallbackListener callback = new LiveCallbackListener(this, 0);
        new BackgroundTask(this, callback, AppHelper.buildEpgRequest(
                "get_short_epg",
                "stream_id",
                ((StreamItem) PlaybackState.queue.get(PlaybackState.queueIndex)).streamId,
                preferences.getUserName(),
                preferences.getUserPassword()
        )).execute();
    }

    /**
     * Each back press undoes one layer, in this order: immersive layout, open panel, visible
     * controller. With none of these active, two presses less than 1500 ms apart close the screen.
     * For example, pressing at 0 s shows the hint, at 1.2 s closes the screen, and a press at 2 s
     * would show the hint again.
     */
    public final void handleBack() {
        if (immersiveMode) {
            playerView.setPadding(0, 0, 0, 0);
            immersiveMode = false;
            findViewById(R.id.channel_layout_overlay).setVisibility(View.GONE);
            findViewById(2131362315).setVisibility(View.GONE);
            return;
        }
        if (channelPanelShown) {
            toggleChannelPanel(false);
            return;
        }
        if (controllerShown && playerView != null) {
            playerView.hideController();
            controllerShown = false;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBackPressMs < BACK_PRESS_INTERVAL) {
            finish();
            return;
        }
        lastBackPressMs = currentTimeMillis;
        Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
    }

    public final void hideLoadingView() {
        if (infoPanel != null && infoPanel.getVisibility() != View.GONE) {
            infoPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the category list from the shared cache when it is still valid, or starts a category
     * loader when it is not. From the cache, the browsed category is, in order, the one of the
     * queued channel, the saved one or the default. Bootstrap or a placeholder-only queue then
     * reloads channels from page 1. Otherwise the existing queue is reused as the channel list.
     */
    public final void loadCachedChannels() {
        if (categoryList == null) {
            return;
        }
        if (categoryLoader != null) {
            categoryLoader.shutdownExecutor();
        }
        ArrayList<?> unusedCategories = LiveChannelsCache.categories;
        List<CategoryItem> cachedCategories;
        synchronized (LiveChannelsCache.class) {
            ArrayList<?> storedCategories = LiveChannelsCache.categories;
            cachedCategories = null;
            // The cached list is used only while the current time has not passed
            // categoriesExpiresAt. It is copied under the class lock so later cache writes do not
            // change it.
            if (storedCategories != null && System.currentTimeMillis() <= LiveChannelsCache.categoriesExpiresAt) {
                cachedCategories = new ArrayList<>(LiveChannelsCache.categories);
            }
        }
        boolean hasCachedCategories = cachedCategories != null && !cachedCategories.isEmpty();
        if (hasCachedCategories) {
            categories.clear();
            categories.addAll(cachedCategories);
            categoryAdapter.notifyDataSetChanged();
            boolean useSavedChannels = !PlaybackState.queue.isEmpty() && !restoredFromPrefs;
            int defaultCategoryIndex = findDefaultCategoryIndex();
            int categoryIndex = findCurrentCategoryIndex();
            int lastChannelCategoryIndex = findChannelIndex(lastCategoryId, lastCategoryName);
            if (categoryIndex < 0) {
                categoryIndex = lastChannelCategoryIndex >= 0 ? lastChannelCategoryIndex : defaultCategoryIndex;
            }
            // The playing category is set even when the index is -1. The browsed index then falls
            // back to the default and is normalised before categories.get uses it.
            playingCategoryIndex = categoryIndex;
            if (categoryIndex >= 0) {
                currentCategoryIndex = categoryIndex;
            } else {
                currentCategoryIndex = defaultCategoryIndex;
            }
            currentCategoryIndex = ListIndexUtils.wrapIndex(categories, 1, currentCategoryIndex, 0);
            currentCategory = categories.get(currentCategoryIndex);
            categoryAdapter.setSelectionEnabled(false);
            updateCategorySelection();
            updateTitle();
            autoSelect = channelPanelShown;
            if (bootstrap || !useSavedChannels) {
                playingChannelIndex = -1;
                selectedChannelIndex = -1;
                resetPlaybackState();
                loadChannels(true);
                return;
            }
            restoredFromPrefs = false;
            channels.clear();
            channels.addAll(PlaybackState.queue);
            channelAdapter.notifyDataSetChanged();
            int queueIndex = PlaybackState.queueIndex;
            int channelIndex = ListIndexUtils.wrapIndex(channels, 1, queueIndex, 0);
            playingChannelIndex = channelIndex;
            selectedChannelIndex = channelIndex;
            if (channelList != null) {
                scrollChannelTo(channelIndex, true);
            }
            updateChannelSelection(false);
            if (channelPanelShown) {
                focusEpgList();
            }
        } else {
            // Without cached categories, the loader type is 4 in playlist mode and 1 otherwise.
            // The result arrives in a LiveCallbackListener created with code 1.
            int loaderType = pageType.equals("playlist") ? 4 : 1;
            categoryLoader = new LiveCategoryLoader(this, loaderType, new LiveCallbackListener(this, 1));
            categoryLoader.execute();
        }
    }
}
