/*
 * Connects player events and control clicks to the player controls view. onEvents maps batches of
 * event flags to the matching refresh methods on controls. onClick turns a button press into a
 * player command, after checking that the command is available. onDismiss restarts the auto-hide
 * timer when the settings popup closes. Every other listener callback has an empty body, so UI
 * refreshes come only through onEvents.
 */
package app.welmetro.ui;

import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;

/**
 * Acts at once as player listener, button click listener and popup dismiss listener for a single
 * controls instance.
 */
public final class PlayerControlsListener implements playback.PlayerListener, View.OnClickListener, PopupWindow.OnDismissListener {

    public final PlayerControls controls;

    public PlayerControlsListener(PlayerControls controls) {
        this.controls = controls;
    }

    @Override public final void onMediaItemTransition(androidx.media3.common.MediaItem entry, int reason) { }
    @Override public final void onPlayerErrorChanged(PlaybackException error) { }
    @Override public final void onRenderedFirstFrame() { }

    @Override public final void onEvents(playback.PlayerEvents events) {
        // Flag 13 appears in every check below, so an event batch containing it refreshes every
        // part of the controls.
        int[] updateEventIds = { 4, 5, 13 };
        FlagSet set = events.flags;
        // The checks are independent ifs, not else-ifs, so one batch can trigger several
        // refreshes, run in the order written.
        boolean hasStateChange = set.containsAny(updateEventIds);
        PlayerControls controls = this.controls;
        if (hasStateChange) {
            controls.updatePlayPauseButton();
        }
        if (set.containsAny(4, 5, 7, 13)) {
            controls.updateProgress();
        }
        if (set.containsAny(8, 13)) {
            controls.updateRepeatModeButton();
        }
        if (set.containsAny(9, 13)) {
            controls.updateShuffleButton();
        }
        // Navigation refreshes on the widest set of flags in this method, seven ids in total.
        if (set.containsAny(8, 9, 11, 0, 16, 17, 13)) {
            controls.updateNavigation();
        }
        if (set.containsAny(11, 0, 13)) {
            controls.updateTimeline();
        }
        if (set.containsAny(12, 13)) {
            controls.updatePlaybackSpeedList();
        }
        if (set.containsAny(2, 13)) {
            controls.updateTrackLists();
        }
    }

    @Override public final void onIsPlayingChanged(boolean b) { }
    @Override public final void onCues(List list) { }
    @Override public final void onTimelineChanged(Timeline timeline, int i) { }
    @Override public final void onDeviceVolumeChanged(int i, boolean b) { }
    @Override public final void onDeviceInfoChanged(DeviceInfo details) { }
    @Override public final void onCueSet(CueGroup cues) { }
    @Override public final void onMetadata(Metadata metadata) { }
    @Override public final void onPlayerError(PlaybackException error) { }
    @Override public final void onSurfaceSizeChanged(int i, int i2) { }
    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) { }
    @Override public final void onShuffleModeEnabledChanged(boolean b) { }
    @Override
    public final void onPlaybackStateChanged(int i) { }
    @Override
    public final void onIsLoadingChanged(boolean b) { }
    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) { }
    @Override public final void onAudioSessionIdChanged(int i) { }
    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) { }
    @Override
    public final void onSkipSilenceEnabledChanged(boolean b) { }
    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { }
    @Override public final void onTracksChanged(Tracks tracks) { }
    @Override public final void onPlayWhenReadyChanged(int i, boolean b) { }
    @Override public final void onVideoSizeChanged(VideoSize size) { }
    @Override
    public final void onVolumeChanged(float v) { }
    @Override public final void onRepeatModeChanged(int i) { }
    @Override public final void onPlaybackModeChanged(int i) { }
    @Override public final void onPositionDiscontinuity(int i, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) { }
    @Override public final void onMutedChanged(boolean b) { }
    @Override public final void onPlaylistMetadataChanged(MediaMetadata metadata) { }
    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { }

    @Override
    public final void onClick(View view) {
        PlayerControls controls = this.controls;
        Player player = controls.player;
        // With no player attached, clicks do nothing; the hide timer is not reset either.
        if (player == null) {
            return;
        }
        ControlsLayoutManager manager = controls.layoutManager;
        // Any click with a player resets the auto-hide countdown before the button is matched.
        manager.resetHideCallbacks();
        if (controls.nextButton == view) {
            if (player.isCommandAvailable(9)) {
                player.seekToNext();
            }
        } else if (controls.previousButton == view) {
            if (player.isCommandAvailable(7)) {
                player.seekToPrevious();
            }
        } else if (controls.fastForwardButton == view) {
            // Fast forward is skipped while the playback state is 4, even when command 12 is
            // available.
            if (player.getPlaybackState() != 4 && player.isCommandAvailable(12)) {
                player.seekForward();
            }
        } else if (controls.rewindButton == view) {
            if (player.isCommandAvailable(11)) {
                player.seekBack();
            }
        } else if (controls.playPauseButton == view) {
            // If the helper says the play button is shown, it decides the action. Otherwise the
            // pause button is shown and the click pauses, only when command 1 is available.
            if (Util.shouldShowPlayButton(player, controls.showPlayButtonIfSuppressed)) {
                Util.handlePlayPauseButtonAction(player);
            } else if (player.isCommandAvailable(1)) {
                player.pause();
            }
        } else if (controls.repeatToggleButton == view) {
            if (player.isCommandAvailable(15)) {
                // The loop below tries mode+1, then mode+2, both modulo 3. Mode 0 is always
                // accepted, 1 needs bit 1 of toggleModes and 2 needs bit 2. For example, mode 0
                // with toggleModes 2 rejects 1 and takes 2, and mode 0 with toggleModes 0 stays 0.
                int mode = player.getRepeatMode();
                int toggleModes = controls.repeatToggleModes;
                // Pick the next repeat mode that the toggle allows.
                for (int i = 1; i <= 2; i++) {
                    int newMode = (mode + i) % 3;
                    if (newMode == 0 || (newMode == 1 ? (toggleModes & 1) != 0 : newMode == 2 && (toggleModes & 2) != 0)) {
                        mode = newMode;
                        break;
                    }
                }
                player.setRepeatMode(mode);
            }
        } else if (controls.shuffleButton == view) {
            if (player.isCommandAvailable(14)) {
                player.setShuffleModeEnabled(!player.getShuffleModeEnabled());
            }
        } else if (controls.settingsButton == view) {
            // Opening any settings popup removes the hide callbacks so the controls stay visible;
            // onDismiss resets them only when needToHideBars is set.
            manager.removeHideCallbacks();
            controls.displaySettingsWindow(controls.settingsAdapter);
        } else if (controls.speedButton == view) {
            manager.removeHideCallbacks();
            controls.displaySettingsWindow(controls.speedAdapter);
        } else if (controls.audioTrackButton == view) {
            manager.removeHideCallbacks();
            controls.displaySettingsWindow(controls.audioTrackAdapter);
        } else if (controls.subtitleButton == view) {
            manager.removeHideCallbacks();
            controls.displaySettingsWindow(controls.textTrackAdapter);
        }
    }

    @Override
    public final void onDismiss() {
        // When needToHideBars is false, closing the popup leaves the hide callbacks removed.
        if (controls.needToHideBars) {
            controls.layoutManager.resetHideCallbacks();
        }
    }
}
