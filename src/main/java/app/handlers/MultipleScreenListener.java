/*
 * Reacts to player events for one of the four screens of MultipleScreenActivity by writing
 * straight into that activity's public player, progress bar, placeholder and view fields. Each
 * screen gets its own instance, and both non-empty callbacks branch on screenIndex to the fields
 * numbered for that screen. When playback is ready it reveals the screen's logo, controller and
 * player view and hides its spinner, and when buffering it shows the spinner. On an error it
 * releases that screen's player and returns the screen to its placeholder with a toast. Every
 * other Player.Listener callback is overridden with an empty body.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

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

import java.util.List;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MultipleScreenActivity;

/**
 * Updates the views of one screen in the multi-screen activity. screenIndex picks the screen: 0, 1 and 2
 * are the first three, and any other value drives the fourth.
 */
public final class MultipleScreenListener implements Player.Listener {

    /**
     * Read on each callback; being final, it keeps one listener bound to one screen for its whole
     * life.
     */
    public final int screenIndex;
    /**
     * Shared by the four listeners of one activity; each writes only the fields numbered for its
     * own screen, except that screen 0 also writes isLoading.
     */
    public final MultipleScreenActivity activity;

    public MultipleScreenListener(final MultipleScreenActivity activity, final int screenIndex) {
        this.screenIndex = screenIndex;
        this.activity = activity;
    }

    // playbackState: 3 = ready, 2 = buffering
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (screenIndex) {
            case 0 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_1).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_1).setVisibility(View.VISIBLE);
                    activity.playerView1.setVisibility(View.VISIBLE);
                    // Only the first screen clears isLoading; readiness on screens 2 to 4 leaves
                    // the flag as it is.
                    activity.isLoading = false;
                }

                // Kept apart from the block above: state 3 hides the spinner and 2 shows it, while
                // any other state, such as idle or ended, leaves its visibility unchanged.
                if (playbackState == 3) {
                    activity.progressBar1.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar1.setVisibility(View.VISIBLE);
                }
            }
            // Same steps as screen 0 on the _2 views and fields, without touching isLoading.
            case 1 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_2).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_2).setVisibility(View.VISIBLE);
                    activity.playerView2.setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar2.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar2.setVisibility(View.VISIBLE);
                }
            }
            // Same steps on the _3 views; here the player view is shown before the controller, all
            // within this one callback.
            case 2 -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_3).setVisibility(View.VISIBLE);
                    activity.playerView3.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_3).setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar3.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar3.setVisibility(View.VISIBLE);
                }
            }
            // Reached for screenIndex 3 and for any value outside 0 to 2, using the _4 views and
            // fields.
            default -> {
                if (playbackState == 3) {
                    activity.findViewById(R.id.pv_logo_4).setVisibility(View.VISIBLE);
                    activity.playerView4.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_controller_4).setVisibility(View.VISIBLE);
                }

                if (playbackState == 3) {
                    activity.progressBar4.setVisibility(View.GONE);
                } else if (playbackState == 2) {
                    activity.progressBar4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // If the screen still holds a player, it gets setPlayWhenReady(false), stop() and release(), and its field is
        // set to null. A second error on the same screen then skips those calls but still resets
        // the views and shows the message again.
        switch (screenIndex) {
            case 0 -> {
                // While the activity is finishing the whole branch is skipped, release included,
                // so no view changes and no toast.
                if (!activity.isFinishing()) {
                    if (activity.player1 != null){
                        // Playback is paused and stopped before release(); the instance is not
                        // used again here once the field is nulled.
                        activity.player1.setPlayWhenReady(false);
                        activity.player1.stop();
                        activity.player1.release();
                        activity.player1 = null;
                    }

                    activity.progressBar1.setVisibility(View.GONE);
                    // The placeholder takes over: the logo becomes INVISIBLE and keeps its layout
                    // space, while the controller becomes GONE and takes none.
                    activity.placeholder1.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_1).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_1).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Same release and reset as screen 0, applied to player2 and the _2 views.
            case 1 -> {
                if (!activity.isFinishing()) {
                    if (activity.player2 != null){
                        activity.player2.setPlayWhenReady(false);
                        activity.player2.stop();
                        activity.player2.release();
                        activity.player2 = null;
                    }

                    activity.progressBar2.setVisibility(View.GONE);
                    activity.placeholder2.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_2).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_2).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Same release and reset as screen 0, applied to player3 and the _3 views.
            case 2 -> {
                if (!activity.isFinishing()) {
                    if (activity.player3 != null){
                        activity.player3.setPlayWhenReady(false);
                        activity.player3.stop();
                        activity.player3.release();
                        activity.player3 = null;
                    }

                    activity.progressBar3.setVisibility(View.GONE);
                    activity.placeholder3.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_3).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_3).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Same release and reset for player4 and the _4 views, used by screenIndex 3 and every
            // out-of-range value.
            default -> {
                if (!activity.isFinishing()) {
                    if (activity.player4 != null){
                        activity.player4.setPlayWhenReady(false);
                        activity.player4.stop();
                        activity.player4.release();
                        activity.player4 = null;
                    }

                    activity.progressBar4.setVisibility(View.GONE);
                    activity.placeholder4.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.pv_logo_4).setVisibility(View.INVISIBLE);
                    activity.findViewById(R.id.pv_controller_4).setVisibility(View.GONE);
                    Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Media3 gives each Player.Listener callback a default empty body, so these empty overrides
     * change nothing; only playback state and errors reach the activity.
     */
    @Override
    public void onMediaItemTransition(MediaItem value, int second) {

    }

    /**
     * Changes to the error state, including it clearing to null, are ignored; views react only in
     * onPlayerError.
     */
    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands value) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {

    }

    @Override
    public void onCues(List list) {

    }

    @Override
    public void onTimelineChanged(Timeline value, int second) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean flag, int value) {

    }

    @Override
    public void onMetadata(Metadata value) {

    }

    @Override
    public void onCues(CueGroup value) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo value) {

    }

    @Override
    public void onSurfaceSizeChanged(int first, int second) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata value) {

    }

    @Override
    public void onIsPlayingChanged(boolean value) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {

    }

    /**
     * Loading changes are ignored; within this class isLoading is set only by state 3 on screen 0.
     */
    @Override
    public void onIsLoadingChanged(boolean value) {

    }

    @Override
    public void onRepeatModeChanged(int value) {

    }

    /**
     * Both position-discontinuity overloads are empty, so seeks and item changes leave the views
     * untouched.
     */
    @Override
    public void onPositionDiscontinuity(int value) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters value) {

    }

    @Override
    public void onLoadingChanged(boolean value) {

    }

    @Override
    public void onTracksChanged(Tracks value) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters value) {

    }

    @Override
    public void onDeviceVolumeChanged(int value, boolean flag) {

    }

    /**
     * No sizing happens here when the video size changes.
     */
    @Override
    public void onVideoSizeChanged(VideoSize value) {

    }

    @Override
    public void onVolumeChanged(float value) {

    }

    @Override
    public void onAudioSessionIdChanged(int value) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean value) {

    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata value) {

    }

    /**
     * Last of the empty overrides; audio attribute changes cause no view update on any screen.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes value) {

    }
}
