/*
 * Receives the result of a stream picker opened for one screen slot of a multi-screen activity and
 * acts on the picked stream. onActivityResult casts the result and branches on the slot fixed at
 * construction. Slot 0 resolves the stream_id extra through getFileSearchFromName and passes it to
 * playStream. Slots 1, 2 and 3 each release the ExoPlayer held in one activity field and build a
 * new, muted one, with a caption-aware track selector, a PlayerView and a MultipleScreenListener.
 * All state lives in the activity: player fields, placeholders, the shared renderers and
 * extractors factories, and the isTvBox flag.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.Locale;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MultipleScreenActivity;

/**
 * Handles the stream picked for a screen position of MultipleScreenActivity.
 *
 * Position 0 hands the stream to the activity, positions 1 to 3 rebuild the player of their screen.
 */
public final class PlayerResultCallback implements ActivityResultCallback {
    /**
     * Activity whose public player, placeholder and factory fields this callback reads and
     * replaces; it is held for the callback's whole lifetime.
     */
    public final MultipleScreenActivity activity;
    public final int position; // 0 to 3

    /**
     * Position is final, so one instance serves exactly one slot and each slot needs its own
     * callback.
     */
    public PlayerResultCallback(MultipleScreenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The cast assumes every result passed to this callback is an ActivityResult; any other type throws
        // ClassCastException before any slot is touched.
        ActivityResult result = (ActivityResult) obj;
        // Values 1 and 2 have their own handlers; 3 and any other value, including out-of-range
        // ones, fall to the default branch and drive player4.
        switch (position) {
            case 0:
                // A cancelled picker (any code other than RESULT_OK) or a result without an intent
                // leaves the slot untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // The picker returns a name under the stream_id extra;
                        // getFileSearchFromName maps it to the value that playStream receives,
                        // passed on unchecked.
                        activity.playStream(activity.getFileSearchFromName(data.getStringExtra("stream_id")));
                    }
                }
                break;
            case 1: onResultOne(result); break;
            case 2: onResultTwo(result); break;
            default: onResultThree(result); break;
        }
    }

    /**
     * Swaps the player held in activity.player2 for a new one that plays the picked stream.
     */
    private void onResultOne(ActivityResult result) {
        // Only RESULT_OK with a non-null intent goes further; every other result returns without
        // touching player2 or placeholder2.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // Same name lookup as slot 0. The result is later parsed as a Uri, and a null or
                // empty value returns before the old player is released, so the slot keeps its
                // current playback.
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                if (streamID == null || streamID.isEmpty()) return;

                // Hiding the placeholder reveals the playerTwo view that the new player is
                // attached to below.
                activity.placeholder2.setVisibility(View.GONE);
                // Any previous player goes through setPlayWhenReady(false), stop and release and the field is cleared
                // before the new one is built, so the field never holds two players at once.
                if (activity.player2 != null) {
                    activity.player2.setPlayWhenReady(false);
                    activity.player2.stop();
                    activity.player2.release();
                    activity.player2 = null;
                }
                // A new track selector per player. The caption settings below are read at the
                // moment of the pick, so a later change to system captions only applies on the
                // next pick for this slot.
                DefaultTrackSelector parameters = new DefaultTrackSelector(activity);

                // The service is cast and used without a null check; the calls below assume the
                // captioning service exists.
                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                // The builder's ignored text selection flags are set to 1 only when the system caption setting is off.
                if (!captioningManager.isEnabled()) {
                    // buildUponParameters copies the current parameters into a builder and
                    // setParameters installs the result, so the language block below builds on any
                    // flag change made here.
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    parametersBuilder.setIgnoredTextSelectionFlags(1);
                    parameters.setParameters(parametersBuilder.build());
                }
                // getLocale is null when the user chose no caption locale; the selector then keeps
                // its default text language.
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    // Text language is given as the three-letter ISO 639-2 code; for example, a
                    // locale of en_US yields "eng".
                    parametersBuilder.setPreferredTextLanguage(preferredLocale.getISO3Language());
                    parameters.setParameters(parametersBuilder.build());
                }
                // Every slot builds its player from the activity's shared renderersFactory and
                // extractorsFactory.
                ExoPlayer.Builder builder = new ExoPlayer.Builder(activity, activity.renderersFactory);
                builder.setTrackSelector(parameters);
                builder.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.extractorsFactory));
                // The field points at the new player at once, so other code reading
                // activity.player2 sees it even before the view is attached.
                activity.player2 = builder.build();
                // setHandleAudioBecomingNoisy receives the inverse of activity.isTvBox.
                activity.player2.setHandleAudioBecomingNoisy(!activity.isTvBox);
                // The view is looked up on every pick, and setPlayer switches it from the released
                // player to the new one.
                PlayerView exoPlayerView = activity.findViewById(R.id.playerTwo);
                exoPlayerView.setPlayer(activity.player2);
                exoPlayerView.setUseController(true);
                // Input focus moves to the slot that was just filled, where the controller enabled
                // above is shown.
                exoPlayerView.requestFocus();
                // View and player both scale to fit, keeping the video's aspect ratio inside the
                // slot.
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.player2.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // The listener gets the slot number, 1, which matches the callback position rather
                // than the field suffix (player2).
                activity.player2.addListener(new MultipleScreenListener(activity, 1));
                // Uri.parse does not validate, so whatever string the lookup returned becomes the
                // media URI.
                MediaSource mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                // Order: set the item, call prepare(), then setPlayWhenReady(true), then setVolume(0f). The two other slots
                // repeat this order.
                activity.player2.setMediaSource(mediaItem);
                activity.player2.prepare();
                activity.player2.setPlayWhenReady(true);
                // Volume 0 keeps this slot silent while its video plays.
                activity.player2.setVolume(0f);
            }
        }
    }

    /**
     * Same steps as onResultOne, applied to activity.player3, the view playerFour and listener
     * slot 2.
     */
    private void onResultTwo(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                // As in slot 1, a null or empty lookup result returns before player3 or
                // placeholder3 is touched.
                if (streamID == null || streamID.isEmpty()) return;

                activity.placeholder3.setVisibility(View.GONE);
                // The old player3 is stopped, released and cleared before a new one is built.
                if (activity.player3 != null) {
                    activity.player3.setPlayWhenReady(false);
                    activity.player3.stop();
                    activity.player3.release();
                    activity.player3 = null;
                }
                DefaultTrackSelector parameters = new DefaultTrackSelector(activity);

                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                if (!captioningManager.isEnabled()) {
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    parametersBuilder.setIgnoredTextSelectionFlags(1);
                    parameters.setParameters(parametersBuilder.build());
                }
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    parametersBuilder.setPreferredTextLanguage(preferredLocale.getISO3Language());
                    parameters.setParameters(parametersBuilder.build());
                }
                ExoPlayer.Builder builder = new ExoPlayer.Builder(activity, activity.renderersFactory);
                builder.setTrackSelector(parameters);
                builder.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.extractorsFactory));
                activity.player3 = builder.build();
                activity.player3.setHandleAudioBecomingNoisy(!activity.isTvBox);
                // This slot shows player3 in the playerFour view, as its Javadoc states; a layout
                // change must keep these IDs paired.
                PlayerView exoPlayerView = activity.findViewById(R.id.playerFour);
                exoPlayerView.setPlayer(activity.player3);
                exoPlayerView.setUseController(true);
                exoPlayerView.requestFocus();
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.player3.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // Listener slot 2 follows the callback position, while the player field is
                // player3.
                activity.player3.addListener(new MultipleScreenListener(activity, 2));
                MediaSource mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                activity.player3.setMediaSource(mediaItem);
                activity.player3.prepare();
                activity.player3.setPlayWhenReady(true);
                activity.player3.setVolume(0f);
            }
        }
    }

    /**
     * Same steps as onResultOne, applied to activity.player4, the view playerThree and
     * listener slot 3.
     */
    private void onResultThree(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                // A null or empty lookup result leaves player4 and placeholder4 untouched.
                if (streamID == null || streamID.isEmpty()) return;

                activity.placeholder4.setVisibility(View.GONE);
                // The previous player4 is released before it is replaced, so only one player
                // exists for this slot.
                if (activity.player4 != null) {
                    activity.player4.setPlayWhenReady(false);
                    activity.player4.stop();
                    activity.player4.release();
                    activity.player4 = null;
                }
                DefaultTrackSelector parameters = new DefaultTrackSelector(activity);

                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                if (!captioningManager.isEnabled()) {
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    parametersBuilder.setIgnoredTextSelectionFlags(1);
                    parameters.setParameters(parametersBuilder.build());
                }
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    DefaultTrackSelector.Parameters.Builder parametersBuilder = parameters.buildUponParameters();
                    parametersBuilder.setPreferredTextLanguage(preferredLocale.getISO3Language());
                    parameters.setParameters(parametersBuilder.build());
                }
                ExoPlayer.Builder builder = new ExoPlayer.Builder(activity, activity.renderersFactory);
                builder.setTrackSelector(parameters);
                builder.setMediaSourceFactory(new DefaultMediaSourceFactory(activity, activity.extractorsFactory));
                activity.player4 = builder.build();
                activity.player4.setHandleAudioBecomingNoisy(!activity.isTvBox);
                // This slot shows player4 in the playerThree view, so a layout change must keep
                // these IDs paired.
                PlayerView exoPlayerView = activity.findViewById(R.id.playerThree);
                exoPlayerView.setPlayer(activity.player4);
                exoPlayerView.setUseController(true);
                exoPlayerView.requestFocus();
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.player4.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                // Listener slot 3 matches the callback position; the default branch also reaches
                // here for any position outside 0 to 2.
                activity.player4.addListener(new MultipleScreenListener(activity, 3));
                MediaSource mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                activity.player4.setMediaSource(mediaItem);
                activity.player4.prepare();
                activity.player4.setPlayWhenReady(true);
                activity.player4.setVolume(0f);
            }
        }
    }
}
