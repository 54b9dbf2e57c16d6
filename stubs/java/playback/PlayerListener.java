// Stands in for the listener that media3-ui's PlayerControlView merges with its other callbacks (a library internal, close to media3 Player.Listener but with its own shapes).
package playback;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import cues.CueBatch;

/** Player event callbacks; every method is optional, as in media3's Player.Listener. */
public interface PlayerListener {
    default void onMediaItemTransition(androidx.media3.common.MediaItem entry, int reason) { }
    default void onPlayerErrorChanged(PlaybackException error) { }
    default void onRenderedFirstFrame() { }
    /**
     * Only the event set is passed; media3 Player.Listener's onEvents also receives the Player.
     */
    default void onEvents(PlayerEvents events) { }
    default void onIsPlayingChanged(boolean isPlaying) { }
    default void onCues(List cues) { }
    default void onCues(CueBatch cues) { }
    default void onTimelineChanged(Timeline timeline, int reason) { }
    default void onDeviceVolumeChanged(int volume, boolean muted) { }
    default void onDeviceInfoChanged(DeviceInfo deviceInfo) { }
    default void onCueSet(CueGroup cues) { }
    default void onMetadata(Metadata metadata) { }
    default void onPlayerError(PlaybackException error) { }
    default void onSurfaceSizeChanged(int width, int height) { }
    default void onMediaMetadataChanged(MediaMetadata metadata) { }
    default void onMetadataChanged(MediaMetadata metadata) { }
    default void onShuffleModeEnabledChanged(boolean enabled) { }
    default void onPlaybackStateChanged(int state) { }
    default void onIsLoadingChanged(boolean loading) { }
    default void onPlaybackSuppressionReasonChanged(int reason) { }
    default void onAudioSessionIdChanged(int audioSessionId) { }
    default void onAvailableCommandsChanged(Player.Commands commands) { }
    default void onSkipSilenceEnabledChanged(boolean enabled) { }
    default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { }
    default void onTracksChanged(Tracks tracks) { }
    /**
     * The reason comes before playWhenReady here, the reverse of media3 Player.Listener's
     * onPlayWhenReadyChanged(boolean playWhenReady, int reason).
     */
    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) { }
    default void onVideoSizeChanged(VideoSize size) { }
    default void onVolumeChanged(float volume) { }
    default void onRepeatModeChanged(int repeatMode) { }
    default void onPlaybackModeChanged(int mode) { }
    default void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }
    default void onMutedChanged(boolean muted) { }
    default void onPlaylistMetadataChanged(MediaMetadata metadata) { }
    default void onAudioAttributesChanged(AudioAttributes attributes) { }
    default void onAttributesChanged(PlaybackAttributes attributes) { }
    default void onSettingsChanged(PlaybackSettings settings) { }
}
