/*
 * Routes Media3 player callbacks to one of three host activities, chosen by the screenKind passed
 * at construction: 0 casts the host to the VOD player activity, 1 to the live player activity, and
 * any other value to the launcher. On the two player screens, an error first advances a per-stream
 * index into a list of playback formats and schedules a replay on the main looper. Only when that
 * list runs out does the VOD screen count a retry, or the live screen show its failure state. On
 * Ready, the format that worked is stored in a resolver map and in shared preferences, the loaders
 * are hidden, and a countdown timer may start. The launcher moves on to its next screen when
 * playback ends or fails.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.media3.common.Player;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.common.Metadata;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.activity.ComponentActivity;
import androidx.media3.exoplayer.ExoPlayer;

import app.executor.AppHelper;
import app.iptv.cache.ChannelHealth;
import app.iptv.cache.ChannelCache;
import app.iptv.cache.FormatIndexReader;
import model.Episode;
import model.CategoryItem;
import model.StreamItem;
import app.player.ui.MediaFormatResolver;
import prefs.AppPreferences;
import state.PlaybackState;
import app.welmetro.listener.DispatchRunnable;
import utils.ListIndexUtils;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.ProfileActivity;

/**
 * Player listener shared by the VOD player (kind 0), the live player (kind 1)
 * and the launcher (any other kind). Callbacks a screen does not use do nothing.
 */
public final class PlayerEventRouter implements Player.Listener {

    /** Which screen this router is driving. */
    public final int screenKind;
    /** Hosting activity. */
    public final ComponentActivity host;

    /**
     * screenKind is not checked here. It decides which activity class host is cast to in every
     * routed callback, so a host that does not match its kind fails with a ClassCastException on
     * the first event that reaches its handler.
     */
    public PlayerEventRouter(ComponentActivity host, int screenKind) {
        this.screenKind = screenKind;
        this.host = host;
    }

    /**
     * Dispatch goes by screenKind. Only the VOD handler receives the exception, and it uses only
     * the error-code name, in its final toast.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        switch (screenKind) {
            case 0 -> handleVodError(error);
            case 1 -> handleLiveError();
            default -> handleLauncherError();
        }
    }

    /**
     * Playback states follow the Player constants: 2 is Buffering, 3 is Ready and 4 is Ended. Both
     * player screens act on Ready and Buffering, the VOD screen also acts on Ended, and the
     * launcher acts only on Ended.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (screenKind) {
            case 0 -> handleVodPlaybackState(playbackState);
            case 1 -> handleLivePlaybackState(playbackState);
            default -> handleLauncherPlaybackState(playbackState);
        }
    }

    /**
     * Only the VOD screen resizes its surface. The live screen and the launcher ignore size
     * changes.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        switch (screenKind) {
            case 0 -> handleVodVideoSize(videoSize);
            default -> {
            }
        }
    }

    /**
     * The parameter carries the player's isPlaying flag, so the screen stays awake only while
     * playback runs. The launcher leaves the screen setting alone.
     */
    @Override
    public void onIsPlayingChanged(boolean keepScreenOn) {
        switch (screenKind) {
            case 0 -> handleVodKeepScreenOn(keepScreenOn);
            case 1 -> handleLiveKeepScreenOn(keepScreenOn);
            default -> {
            }
        }
    }

    /**
     * The value is the new audio session id, which both player screens pass to their loudness
     * setup. The launcher ignores it.
     */
    @Override
    public void onAudioSessionIdChanged(int event) {
        switch (screenKind) {
            case 0 -> handleVodPlayerEvent(event);
            case 1 -> handleLivePlayerEvent(event);
            default -> {
            }
        }
    }

    // ---------------------------------------------------------------------
    // VOD (ExoPlayerActivity) handlers.
    // ---------------------------------------------------------------------

    private void handleVodError(PlaybackException error) {
        // The cast relies on screenKind 0. The isFinishing check keeps retries from being
        // scheduled for an activity that is closing.
        ExoPlayerActivity activity = (ExoPlayerActivity) this.host;
        if (activity.isFinishing()) return;

        // Auto-retry with next VOD format before counting the error
        if (activity.pendingSource != null && !activity.cacheKey.isEmpty()) {
            MediaFormatResolver resolver = activity.playerHelper;
            String streamId = activity.cacheKey;
            List<String> formats = resolver.getPlaybackFormats(activity.fileExtension);
            if (!formats.isEmpty()) {
                ConcurrentHashMap<String, Integer> idx = (ConcurrentHashMap<String, Integer>) resolver.indexCache;
                // Example: with three formats and a stored index of 0, curIdx is 1, so format 1 is
                // stored and tried. With a stored index of 2, curIdx is 3, which is not below 3,
                // so the entry is removed and the counted retry path runs.
                int curIdx = ((Integer) FormatIndexReader.getIndex(idx, streamId)).intValue() + 1;
                if (curIdx < formats.size()) {
                    idx.put(streamId, curIdx);
                    // A format switch returns before the counted retries, so it does not use up
                    // the five attempts; a round through every format uses one.
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // The replay is posted through PlayerRunnable kind 0 rather than started
                    // inside the error callback. Returning here skips the counter and the toast.
                    new Handler(Looper.getMainLooper()).postDelayed(new PlayerRunnable(this, 0), 400L);
                    return;
                } else {
                    // Exhausted formats — clear cached position to avoid infinite loop
                    idx.remove(streamId);
                }
            }
            ((ConcurrentHashMap<String, Integer>) resolver.indexCache).remove(streamId);
        }

        // The counter only counts up to 5. After a Ready it sits at 1, so the toasts read 2/5 to
        // 5/5 (four retries, each a new round through the formats). The next
        // error then takes the failure branch.
        if (activity.retryCount < 5) {
            // Counted retries are posted through PlayerRunnable kind 1 after 600 ms, a longer wait
            // than the 400 ms used for a format switch.
            activity.retryCount++;
            Toast.makeText(activity, "Playback error - " + activity.retryCount + "/5 ", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new PlayerRunnable(this, 1), 600L);
        } else {
            //Finished
            activity.retryCount = 1;
            // Stopping the player ends the loop because no runnable is posted. Resetting
            // retryCount to 1 means the next run of errors counts from 1 again.
            activity.player.stop();
            activity.progressBar.setVisibility(View.GONE);
            // getErrorCodeName gives the PlaybackException constant name, such as
            // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED.
            Toast.makeText(activity, "Failed : ".concat(error.getErrorCodeName()), Toast.LENGTH_SHORT).show();
        }
    }

    private void handleVodPlaybackState(int playbackState) {
        String empty = "";
        ComponentActivity host = this.host;
        ExoPlayerActivity activity = (ExoPlayerActivity) host;
        if (activity.isFinishing()) return;
        if (playbackState == 3) { // Ready
            if (activity.pendingSource != null && !activity.cacheKey.isEmpty()) {
                MediaFormatResolver resolver = activity.playerHelper;
                String streamId = activity.cacheKey;
                List<String> formats = resolver.getPlaybackFormats(activity.fileExtension);
                if (!formats.isEmpty()) {
                    // This reads the same per-stream index that handleVodError advances, so the
                    // format saved is the one that has just reached Ready. An index outside the
                    // list saves nothing.
                    int curIdx = (Integer) FormatIndexReader.getIndex((ConcurrentHashMap) resolver.indexCache, streamId);
                    if (curIdx >= 0 && curIdx < formats.size()) {
                        String chosen = formats.get(curIdx);
                        ((ConcurrentHashMap<String, String>) resolver.formatOverrides).put(streamId, chosen);
                        // The choice is saved under two keys: per stream as preferred_vod_format_
                        // plus the stream id, and globally as preferred_vod_global_format. A null
                        // choice is stored as an empty string.
                        AppPreferences preferences = (AppPreferences) resolver.preferences;
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) preferences.editor;
                        if (streamId != null) {
                            editor.putString("preferred_vod_format_".concat(streamId), chosen == null ? "" : chosen);
                            editor.apply();
                        }
                        editor.putString("preferred_vod_global_format", chosen != null ? chosen : empty);
                        editor.apply();
                    }
                }
            }
            activity.progressBar.setVisibility(View.GONE);
            activity.retryCount = 1;

            // The sleepTimer null check keeps Ready, which fires again after every buffering
            // pause, from starting a second timer.
            if (!activity.isFinishing() && !activity.isTimerCancelled && !activity.suppressSeek
                    && !activity.isTimerExpired && activity.sleepTimer == null
                    && Boolean.TRUE.equals(PlaybackState.countdownEnabled)) {
                // The timer is kind 0 and runs for idleTimeoutMillis. Each of isTimerCancelled,
                // suppressSeek and isTimerExpired blocks a new timer, and countdownEnabled must be
                // exactly Boolean.TRUE, so a null value counts as off.
                activity.sleepTimer = new PlayerCountdownTimer(activity, activity.idleTimeoutMillis, 0).start();
            }
        } else if (playbackState == 2) { // Buffering
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            // States other than Ready and Buffering land here. Only Ended acts, and only when a
            // database is present, so Idle does nothing.
            try {
                if (playbackState == 4 && activity.mDatabase != null) { // Ended
                    // Content that played to the end has its stored seek row removed: a movie by
                    // movieId and title, an episode by the current episode's id and title.
                    if (activity.playerType.equals("movie")) {
                        activity.mDatabase.removeSeek("movie_seek", activity.movieId, activity.title);
                    } else if (activity.playerType.equals("episodes")) {
                        // episodeIndex selects from the shared episode list. An index outside that
                        // list throws, and the catch below swallows it, which skips both the
                        // removal and the autoplay.
                        Episode episode = (Episode) PlaybackState.episodes.get(PlaybackState.episodeIndex);
                        activity.mDatabase.removeSeek("epi_seek", episode.id, episode.title);
                        if (((SharedPreferences) activity.mSharedPref.sharedPreferences).getBoolean("is_autoplay_epg", false)) {
                            // With is_autoplay_epg on, SeekRunnable kind 1 is posted 30 ms later,
                            // so it runs after this callback has returned.
                            new Handler(Looper.getMainLooper()).postDelayed(new SeekRunnable(activity, 1), 30L);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from the episode lookup or the database are caught here and not
                // rethrown.
                Random random = AppHelper.random;
            }
        }
    }

    private void handleVodVideoSize(VideoSize videoSize) {
        // Only a SurfaceView has its buffer fixed to the video size. A TextureView or a null
        // surface is left alone.
        View videoSurfaceView = ((ExoPlayerActivity) this.host).playerView.getVideoSurfaceView();
        if (videoSurfaceView instanceof SurfaceView) {
            // Media3 reports 0x0 while the size is unknown, so zero sizes are skipped.
            if (videoSize.width > 0 && videoSize.height > 0) {
                ((SurfaceView) videoSurfaceView).getHolder().setFixedSize(videoSize.width, videoSize.height);
            }
        }
    }

    private void handleVodKeepScreenOn(boolean keepScreenOn) {
        ExoPlayerActivity activity = (ExoPlayerActivity) this.host;
        if (!activity.isFinishing()) {
            activity.playerView.setKeepScreenOn(keepScreenOn);
        }
    }

    private void handleVodPlayerEvent(int event) {
        ExoPlayerActivity activity = (ExoPlayerActivity) this.host;
        if (!activity.isFinishing()) {
            CookieManager manager = ExoPlayerActivity.cookieManager;
            // event is the audio session id from onAudioSessionIdChanged, passed on unchanged to
            // the loudness gain.
            activity.setLoudnessGain(event);
        }
    }

    // ---------------------------------------------------------------------
    // Live (ExoPlayerLiveActivity) handlers.
    // ---------------------------------------------------------------------

    private void handleLiveError() {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.host;
        if (activity.isFinishing()) return;

        // The expiry is compared against now in seconds since the epoch. A non-numeric string
        // makes parseLong throw NumberFormatException, which this method does not catch.
        long expiry = Long.parseLong(activity.preferences.getExpiryDate());
        long now = System.currentTimeMillis() / 1000L;
        // An expiry of 0 or below skips the check. Example: with expiry 1700 and now 1701, the
        // account is marked expired, and the format retry and failure display below are skipped.
        if (expiry > 0L && now > expiry) {
            // Subscription expired: mark it and send the user to the profile screen
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.preferences.editor;
            editor.putString("is_trial", "2");
            editor.apply();
            activity.preferences.setAccountLabel("Expired");
            Intent intent = new Intent(activity, ProfileActivity.class);
            // The live activity is not finished here, so ProfileActivity opens on top of it.
            activity.startActivity(intent);
            return;
        }

        // Auto-retry with next live format before giving up
        if (activity.currentCodec != null && !TextUtils.isEmpty(activity.currentStreamId)) {
            // This mirrors handleVodError, but uses getLiveFormats as the list and the resolver's
            // vodFormats map as the per-stream index.
            MediaFormatResolver resolver = activity.formatResolver;
            String streamId = activity.currentStreamId;
            List<String> formats = resolver.getLiveFormats();
            if (!formats.isEmpty()) {
                ConcurrentHashMap<String, Integer> idx = (ConcurrentHashMap<String, Integer>) resolver.vodFormats;
                // Example: with three live formats and a stored index of 1, curIdx is 2, so format
                // 2 is tried. With a stored index of 2, curIdx is 3, and the entry is removed.
                int curIdx = ((Integer) FormatIndexReader.getIndex(idx, streamId)).intValue() + 1;
                if (curIdx < formats.size()) {
                    idx.put(streamId, curIdx);
                    // retryCount is set to 0 during a format switch, while Ready sets it to 1.
                    activity.retryCount = 0;
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.hideLoadingView();
                    // The switch returns before the failure display, so the info panel stays
                    // hidden while the next format loads.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 26), 350L);
                    return;
                }
                idx.remove(streamId);
            }
            ((ConcurrentHashMap<String, Integer>) resolver.vodFormats).remove(streamId);
        }

        // Once the formats run out, the live screen has no counted retry and shows the failure
        // state at once.
        activity.retryCount = 1;
        activity.progressBar.setVisibility(View.GONE);
        View errorView = activity.infoPanel;
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            // bringToFront keeps the info panel drawn above the player view.
            activity.infoPanel.bringToFront();
        }
        activity.setVideoSurfaceVisible(false);
        // Setting both pending indices to -1 cancels any channel switch that the next Ready would
        // otherwise apply.
        activity.lastPlayedCategoryIndex = -1;
        activity.lastPlayedChannelIndex = -1;
        int position = activity.playingChannelIndex;
        // The shared index is updated only when playingChannelIndex is inside the live channel list.
        if (position >= 0 && position < PlaybackState.queue.size()) {
            PlaybackState.queueIndex = activity.playingChannelIndex;
        }

        // With no selected channel, the category id and name fall back to the last remembered
        // values and channelId stays null, which skips both the failure record and the EPG update.
        StreamItem channel = activity.getSelectedChannel();
        String channelId = channel != null ? channel.streamId : null;
        String categoryId = channel != null ? channel.categoryId : activity.lastCategoryId;
        String categoryName = channel != null ? channel.info : activity.lastCategoryName;

        // Record the failure and check whether the channel is now considered unavailable
        boolean unavailable = false;
        // Failures are recorded only while the device has a connection, so an error while offline
        // never marks the channel unavailable.
        if (NetworkUtils.isConnected(activity)) {
            ChannelCache cache = activity.channelCache;
            if (cache != null && channelId != null) {
                cache.tracker.recordFailure(channelId, categoryId, categoryName, true);
                cache.lastCheckTime = 0L;
                // unavailable is read from the ChannelHealth entry for channelId. When there is no
                // entry, it stays false.
                ChannelHealth entry = (ChannelHealth) activity.channelCache.getEntries().get(channelId);
                unavailable = entry != null && entry.isUnavailable();
            }
        }
        // The flag is also written back as false when the channel still counts as available.
        if (channel != null) {
            channel.unavailable = unavailable;
            if (unavailable) {
                channel.setStatusText(activity.getString(R.string.channel_unavailable));
            }
        }
        if (unavailable && channelId != null) {
            ExoPlayerLiveActivity.updateEpgCache(activity, channelId, activity.getString(R.string.channel_unavailable));
        }
        activity.updateChannelSelection(false);
        activity.updateCategorySelection();
        // The controller is hidden and controllerShown is cleared together, so the flag matches
        // the view.
        if (activity.controllerShown) {
            PlayerView playerView = activity.playerView;
            if (playerView != null) {
                playerView.hideController();
                activity.controllerShown = false;
            }
        }
        ExoPlayer exoPlayer = activity.player;
        if (exoPlayer != null) {
            // Any exception from stop is swallowed, so the list updates that follow still run.
            try {
                exoPlayer.stop();
            } catch (Exception e) {
                // Failures here are ignored
            }
        }
        // The availability refresh and list rebuilds run only when the channel is now unavailable.
        if (unavailable) {
            activity.refreshChannelAvailability(channelId, true);
            activity.updateUnavailableChannels();
            activity.updateCategorySelection();
            activity.updateChannelSelection(false);
        }
        activity.updateChannelSelection(false);
    }

    private void handleLivePlaybackState(int playbackState) {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.host;
        if (activity.isFinishing()) return;
        if (playbackState == 3) { // Ready
            if (activity.currentCodec != null && !TextUtils.isEmpty(activity.currentStreamId)) {
                MediaFormatResolver resolver = activity.formatResolver;
                String streamId = activity.currentStreamId;
                List<String> formats = resolver.getLiveFormats();
                if (!formats.isEmpty()) {
                    // This reads the same per-stream index that handleLiveError advances, taken
                    // from vodFormats.
                    int curIdx = (Integer) FormatIndexReader.getIndex((ConcurrentHashMap) resolver.vodFormats, streamId);
                    if (curIdx >= 0 && curIdx < formats.size()) {
                        String chosen = formats.get(curIdx);
                        ((ConcurrentHashMap<String, String>) resolver.liveFormats).put(streamId, chosen);
                        // The choice is saved per stream as preferred_live_format_ plus the id,
                        // and globally as preferred_live_global_format. A null choice is stored as
                        // an empty string.
                        AppPreferences preferences = (AppPreferences) resolver.preferences;
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) preferences.editor;
                        if (streamId != null) {
                            editor.putString("preferred_live_format_".concat(streamId), chosen == null ? "" : chosen);
                            editor.apply();
                        }
                        editor.putString("preferred_live_global_format", chosen == null ? "" : chosen);
                        editor.apply();
                    }
                }
            }
            activity.progressBar.setVisibility(View.GONE);
            activity.hideLoadingView();
            // The surface that handleLiveError hid is shown again on both Ready and Buffering.
            activity.setVideoSurfaceVisible(true);
            activity.retryCount = 1;
            // This works like the VOD timer, but isScreenLocked also blocks it, it runs for
            // cacheExpiryMs with kind 1, and a non-null countDownTimer keeps repeated Ready events
            // from starting another.
            if (!activity.isFinishing() && !activity.isTimerCancelled && !activity.isScreenLocked
                    && !activity.isTimerExpired && activity.countDownTimer == null
                    && Boolean.TRUE.equals(PlaybackState.countdownEnabled)) {
                activity.countDownTimer = new PlayerCountdownTimer(activity, activity.cacheExpiryMs, 1).start();
            }

            // Apply a pending channel switch now that playback started
            int pendingChannel = activity.lastPlayedChannelIndex;
            // Example: with a pending channel of 5 and a pending category of -1,
            // playingCategoryIndex is kept and playingChannelIndex becomes 5. Both pending values
            // then return to -1, so a later Ready applies nothing.
            if (pendingChannel >= 0) {
                int pendingCategory = activity.lastPlayedCategoryIndex;
                activity.playingCategoryIndex = pendingCategory < 0 ? activity.playingCategoryIndex : pendingCategory;
                activity.playingChannelIndex = pendingChannel;
                activity.lastPlayedCategoryIndex = -1;
                activity.lastPlayedChannelIndex = -1;
            } else if (activity.playingChannelIndex < 0) {
                ArrayList channelList = activity.channels;
                if (!channelList.isEmpty()) {
                    // With no pending switch and no playing channel, an index is derived from the
                    // shared queueIndex through ListIndexUtils.wrapIndex, but only if the channel
                    // list is not empty.
                    activity.playingChannelIndex = ListIndexUtils.wrapIndex(channelList, 1, PlaybackState.queueIndex, 0);
                }
            }
            activity.updateCategorySelection();
            activity.updateChannelSelection(false);

            // Remember the last watched category and channel
            if (activity.preferences != null) {
                // Saving needs preferences, a non-empty shared queue and a current position of 0
                // or more. The category comes from categories when playingCategoryIndex is in
                // range and from currentCategory otherwise; if that gives null, nothing is saved.
                ArrayList liveChannels = PlaybackState.queue;
                if (!liveChannels.isEmpty()) {
                    int channelIndex = ExoPlayerLiveActivity.getCurrentChannelPosition();
                    if (channelIndex >= 0) {
                        int categoryPos = activity.playingCategoryIndex;
                        CategoryItem category;
                        if (categoryPos >= 0 && categoryPos < activity.categories.size()) {
                            category = (CategoryItem) activity.categories.get(activity.playingCategoryIndex);
                        } else {
                            category = activity.currentCategory;
                            if (category == null) {
                                category = null;
                            }
                        }
                        if (category != null) {
                            String categoryId = activity.getChannelKey(category);
                            // The channel is taken from the shared queue at the current position,
                            // not from the activity's channels list.
                            StreamItem channel = (StreamItem) liveChannels.get(channelIndex);
                            String channelId = channel.streamId;
                            AppPreferences preferences = activity.preferences;
                            // Null values are stored as empty strings, while the activity fields
                            // set below keep the raw values, nulls included.
                            String savedCategoryId = categoryId == null ? "" : categoryId;
                            SharedPreferences.Editor editor = (SharedPreferences.Editor) preferences.editor;
                            editor.putString("last_live_category_id", savedCategoryId);
                            String categoryName = category.categoryName;
                            editor.putString("last_live_category_name", categoryName == null ? "" : categoryName);
                            editor.putString("last_live_channel_id", channelId == null ? "" : channelId);
                            String channelName = channel.name;
                            editor.putString("last_live_channel_name", channelName == null ? "" : channelName);
                            String channelIcon = channel.streamIcon;
                            editor.putString("last_live_channel_icon", channelIcon == null ? "" : channelIcon);
                            editor.apply();
                            activity.lastCategoryId = categoryId;
                            activity.lastCategoryName = categoryName;
                            activity.lastChannelId = channelId;
                            activity.lastChannelName = channelName;
                            activity.lastChannelIcon = channelIcon;
                        }
                    }
                }
            }
            activity.updateChannelSelection(false);
            activity.updateNowPlayingInfo();

            // Playback works again: clear the channel's unavailable state
            if (activity.channelCache != null) {
                StreamItem channel = activity.getSelectedChannel();
                if (channel != null) {
                    boolean wasUnavailable = channel.unavailable;
                    // The unavailable flag is cleared after recordResult even if it was already
                    // false, and wasUnavailable keeps the earlier value for the check below.
                    activity.channelCache.recordResult(channel, true);
                    channel.unavailable = false;
                    // The channel's EPG text comes back from currentProgram when that is set, and is
                    // cleared otherwise.
                    if (!TextUtils.isEmpty(activity.currentProgram)) {
                        channel.epgText = activity.currentProgram;
                    } else {
                        channel.epgText = "";
                    }
                    // The lists are rebuilt only when the channel had been flagged, so an ordinary
                    // Ready skips the rebuild.
                    if (wasUnavailable) {
                        activity.refreshChannelAvailability(channel.streamId, true);
                        activity.updateUnavailableChannels();
                        activity.updateCategorySelection();
                        activity.updateChannelSelection(false);
                    }
                }
            }
            PlayerView playerView = activity.playerView;
            // After a user action, the controller hide timeout is set to 5000 ms and userActive is
            // cleared, so later Ready events leave the timeout alone. A failure while setting it
            // is ignored.
            if (playerView != null && activity.userActive) {
                try {
                    playerView.setControllerShowTimeoutMs(5000);
                } catch (Throwable e) {
                    // Failures here are ignored
                }
                activity.userActive = false;
            }
        } else if (playbackState == 2) { // Buffering
            // Buffering shows the spinner and the surface but leaves the info panel as it is.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.hideLoadingView();
            activity.setVideoSurfaceVisible(true);
        }
    }

    private void handleLiveKeepScreenOn(boolean keepScreenOn) {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.host;
        if (!activity.isFinishing()) {
            activity.playerView.setKeepScreenOn(keepScreenOn);
        }
    }

    private void handleLivePlayerEvent(int event) {
        ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) this.host;
        if (!activity.isFinishing()) {
            CookieManager manager = ExoPlayerLiveActivity.cookieManager;
            // event is the audio session id, passed on unchanged to the loudness enhancer.
            activity.attachLoudnessEnhancer(event);
        }
    }

    // ---------------------------------------------------------------------
    // Launcher (LauncherActivity) handlers.
    // ---------------------------------------------------------------------

    private void handleLauncherError() {
        // Any player error sends the launcher on to its next screen, so failed playback does not
        // hold it back.
        LauncherActivity activity = (LauncherActivity) this.host;
        if (!activity.isFinishing()) {
            int requestCode = LauncherActivity.requestCode;
            activity.openNextScreen();
        }
    }

    private void handleLauncherPlaybackState(int playbackState) {
        // Only Ended moves the launcher on; Buffering and Ready do nothing. The isFinishing check
        // keeps openNextScreen from running for an activity that is closing.
        if (playbackState == 4) { // Ended
            LauncherActivity activity = (LauncherActivity) this.host;
            if (!activity.isFinishing()) {
                int requestCode = LauncherActivity.requestCode;
                activity.openNextScreen();
            }
        }
    }

    /**
     * The remaining callbacks have empty bodies, so none of these events reaches any screen.
     */
    @Override public void onMediaItemTransition(MediaItem mediaItem, int reason) {}
    @Override public void onPlayerErrorChanged(PlaybackException exception) {}
    @Override public void onRenderedFirstFrame() {}
    @Override public void onAvailableCommandsChanged(Player.Commands media) {}
    @Override public void onShuffleModeEnabledChanged(boolean playWhenReady) {}
    @Override public void onCues(List items) {}
    @Override public void onTimelineChanged(Timeline timeline, int reason) {}
    @Override public void onPlayWhenReadyChanged(boolean flag, int state) {}
    @Override public void onMetadata(Metadata metadata) {}
    @Override public void onCues(CueGroup cueGroup) {}
    @Override public void onDeviceInfoChanged(DeviceInfo value) {}
    @Override public void onSurfaceSizeChanged(int width, int height) {}
    @Override public void onMediaMetadataChanged(MediaMetadata metadata) {}
    @Override public void onPlaybackSuppressionReasonChanged(int state) {}
    @Override public void onIsLoadingChanged(boolean isLoading) {}
    @Override public void onRepeatModeChanged(int value) {}
    @Override public void onPositionDiscontinuity(int state) {}
    @Override public void onPlaybackParametersChanged(PlaybackParameters metadata) {}
    @Override public void onLoadingChanged(boolean playWhenReady) {}
    @Override public void onTracksChanged(Tracks trackGroups) {}
    @Override public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}
    @Override public void onVolumeChanged(float volume) {}
    @Override public void onDeviceVolumeChanged(int value, boolean flag) {}
    @Override public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    @Override public void onSkipSilenceEnabledChanged(boolean flag) {}
    @Override public void onPlaylistMetadataChanged(MediaMetadata metadata) {}
    @Override public void onAudioAttributesChanged(AudioAttributes deviceInfo) {}
}
