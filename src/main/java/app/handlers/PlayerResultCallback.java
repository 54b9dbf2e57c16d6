package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import java.util.Locale;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MultipleScreenActivity;

/**
 * Handles the stream picked for a screen position of MultipleScreenActivity.
 *
 * Position 0 hands the stream to the activity, positions 1 to 3 rebuild the player of their screen.
 */
public final class PlayerResultCallback implements g.b_2 {
    public final MultipleScreenActivity activity;
    public final int position; // 0 to 3

    public PlayerResultCallback(MultipleScreenActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void d(Object obj) {
        // The cast assumes every result passed to this callback is a g.a_2; any other type throws
        // ClassCastException before any slot is touched.
        g.a_2 result = (g.a_2) obj;
        // Only 0, 1 and 2 have their own branches, so 3 and every other value, negatives included,
        // go to onResultThree.
        switch (position) {
            case 0:
                // A result that is not RESULT_OK, or that carries no Intent, is dropped without
                // any change to the screen.
                if (result.t == Activity.RESULT_OK) {
                    Intent data = result.u;
                    if (data != null) {
                        // Unlike the other slots, this one passes the looked-up value to
                        // playStream as returned, with no null or empty check.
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
     * Swaps the player held in activity.playerOne for a new one that plays the picked stream.
     */
    private void onResultOne(g.a_2 result) {
        if (result.t == Activity.RESULT_OK) {
            Intent data = result.u;
            if (data != null) {
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                // A null or empty lookup returns here, before the layout is hidden or the current
                // player is touched.
                if (streamID == null || streamID.isEmpty()) return;

                activity.layoutOne.setVisibility(View.GONE);
                // Any previous player goes through T0(false), X0 and H0 and the field is cleared
                // before the new one is built, so the field never holds two players at once.
                if (activity.playerOne != null) {
                    activity.playerOne.T0(false);
                    activity.playerOne.X0();
                    activity.playerOne.H0();
                    activity.playerOne = null;
                }
                R0.r_2 parameters = new R0.r_2(activity);

                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                // The builder's y is set to 1 only when the system caption setting is off.
                if (!captioningManager.isEnabled()) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.y = 1;
                    parameters.j(new R0.k(parametersBuilder));
                }
                // getLocale is null when no caption locale is chosen; otherwise its three-letter
                // code goes to the builder, e.g. a German locale gives "deu".
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.i(preferredLocale.getISO3Language());
                    parameters.j(new R0.k(parametersBuilder));
                }
                // Every slot builds its player from the activity's shared renderersFactory and
                // dataSourceHeaders.
                y0.p_2 builder = new y0.p_2(activity, activity.renderersFactory);
                builder.c(parameters);
                builder.b(new O0.r_2(activity, activity.dataSourceHeaders));
                activity.playerOne = builder.a();
                // P0 receives the inverse of activity.settingsHelper.
                activity.playerOne.P0(!activity.settingsHelper);
                // This slot binds to the view with id playerTwo. Slot 2 uses playerFour and slot 3
                // uses playerThree.
                PlayerView exoPlayerView = activity.findViewById(R.id.playerTwo);
                exoPlayerView.setPlayer(activity.playerOne);
                exoPlayerView.setUseController(true);
                exoPlayerView.requestFocus();
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.playerOne.V0();
                // The listener gets slot number 1, the same number this callback handles.
                activity.playerOne.F.a(new MultipleScreenListener(activity, 1));
                // The looked-up value is used directly as the media URI.
                O0.a_2 mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                // Order: set the item, call a(), then T0(true), then W0(0f). The two other slots
                // repeat this order.
                activity.playerOne.Q0(mediaItem);
                activity.playerOne.a();
                activity.playerOne.T0(true);
                activity.playerOne.W0(0f);
            }
        }
    }

    /**
     * Same steps as onResultOne, applied to activity.playerTwo, the view playerFour and listener
     * slot 2.
     */
    private void onResultTwo(g.a_2 result) {
        if (result.t == Activity.RESULT_OK) {
            Intent data = result.u;
            if (data != null) {
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                if (streamID == null || streamID.isEmpty()) return;

                activity.layoutTwo.setVisibility(View.GONE);
                if (activity.playerTwo != null) {
                    activity.playerTwo.T0(false);
                    activity.playerTwo.X0();
                    activity.playerTwo.H0();
                    activity.playerTwo = null;
                }
                R0.r_2 parameters = new R0.r_2(activity);

                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                if (!captioningManager.isEnabled()) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.y = 1;
                    parameters.j(new R0.k(parametersBuilder));
                }
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.i(preferredLocale.getISO3Language());
                    parameters.j(new R0.k(parametersBuilder));
                }
                y0.p_2 builder = new y0.p_2(activity, activity.renderersFactory);
                builder.c(parameters);
                builder.b(new O0.r_2(activity, activity.dataSourceHeaders));
                activity.playerTwo = builder.a();
                activity.playerTwo.P0(!activity.settingsHelper);
                PlayerView exoPlayerView = activity.findViewById(R.id.playerFour);
                exoPlayerView.setPlayer(activity.playerTwo);
                exoPlayerView.setUseController(true);
                exoPlayerView.requestFocus();
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.playerTwo.V0();
                activity.playerTwo.F.a(new MultipleScreenListener(activity, 2));
                O0.a_2 mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                activity.playerTwo.Q0(mediaItem);
                activity.playerTwo.a();
                activity.playerTwo.T0(true);
                activity.playerTwo.W0(0f);
            }
        }
    }

    /**
     * Same steps as onResultOne, applied to activity.episodeListShown, the view playerThree and
     * listener slot 3.
     */
    private void onResultThree(g.a_2 result) {
        if (result.t == Activity.RESULT_OK) {
            Intent data = result.u;
            if (data != null) {
                String streamID = activity.getFileSearchFromName(data.getStringExtra("stream_id"));
                if (streamID == null || streamID.isEmpty()) return;

                activity.layoutThree.setVisibility(View.GONE);
                if (activity.episodeListShown != null) {
                    activity.episodeListShown.T0(false);
                    activity.episodeListShown.X0();
                    activity.episodeListShown.H0();
                    activity.episodeListShown = null;
                }
                R0.r_2 parameters = new R0.r_2(activity);

                CaptioningManager captioningManager = (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
                if (!captioningManager.isEnabled()) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.y = 1;
                    parameters.j(new R0.k(parametersBuilder));
                }
                Locale preferredLocale = captioningManager.getLocale();
                if (preferredLocale != null) {
                    R0.j_2 parametersBuilder = parameters.a();
                    parametersBuilder.i(preferredLocale.getISO3Language());
                    parameters.j(new R0.k(parametersBuilder));
                }
                y0.p_2 builder = new y0.p_2(activity, activity.renderersFactory);
                builder.c(parameters);
                builder.b(new O0.r_2(activity, activity.dataSourceHeaders));
                activity.episodeListShown = builder.a();
                activity.episodeListShown.P0(!activity.settingsHelper);
                PlayerView exoPlayerView = activity.findViewById(R.id.playerThree);
                exoPlayerView.setPlayer(activity.episodeListShown);
                exoPlayerView.setUseController(true);
                exoPlayerView.requestFocus();
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                activity.episodeListShown.V0();
                activity.episodeListShown.F.a(new MultipleScreenListener(activity, 3));
                O0.a_2 mediaItem = activity.buildMediaItem(Uri.parse(streamID));
                activity.episodeListShown.Q0(mediaItem);
                activity.episodeListShown.a();
                activity.episodeListShown.T0(true);
                activity.episodeListShown.W0(0f);
            }
        }
    }
}
