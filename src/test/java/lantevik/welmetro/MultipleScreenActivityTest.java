/*
 * Checks that two screens of the multi-screen page each get their own channel, for a signed-in
 * ts-only account. The test signs in, opens the home, loads live data through the live tile and
 * then opens the multi-screen page from the movies tile. pick repeats one result round trip per
 * screen. It pops the FilterActivity request that the placeholder tap made, builds FilterActivity
 * from that same intent, clicks the named channel row, and feeds the result code and data back
 * with receiveResult. The SignInActivityTest rule supplies the panel server and the preferences.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;


import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.MultipleScreenActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** From the home, two screens of the multi-screen page each pick a channel of the panel stand-in and play it. */
@RunWith(RobolectricTestRunner.class)
public class MultipleScreenActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    /** Taps the screen's placeholder, picks the channel in FilterActivity and hands its result back. */
    static void pick(MultipleScreenActivity multi, int placeholder, String channel) throws InterruptedException {
        // The tap must start FilterActivity for a result. getNextStartedActivityForResult removes
        // that request from the queue, so the second pick sees only its own request.
        multi.findViewById(placeholder).performClick();
        ShadowActivity.IntentForResult request = shadowOf(multi).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request.intent).setup().get();
        // The click is retried until the channel rows have loaded and a row with this name is
        // found and clicked.
        Wait.until(() -> LiveTvActivityTest.click(filter.recyclerView, channel));
        // Handing back the original request intent lets the activity match the result to its
        // request code. Without this step the screen's player never receives the chosen channel.
        shadowOf(multi).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /**
     * Reads the URI of the player's current media item. It fails with a NullPointerException if no
     * item has been set.
     */
    static String url(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void twoScreensPlayTwoChannels() throws Exception {
        // A ts-only account: its screens play .ts URLs, which get the stand-in's WAV tone.
        Intent homeIntent = LauncherActivityTest.nextStarted(signIn.signIn("tsonly", "pass4"));
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class, homeIntent).setup().get();
        // The live tile loads the channel data. The wait on the date_tv stamp keeps the
        // multi-screen page from reading an empty cache.
        home.findViewById(R.id.ll_live).performClick();
        Wait.until(() -> !home.streamCache.getDate("date_tv").isEmpty());
        // Drops the activity started by the live tile, so nextStarted below returns the one
        // started by the movies tile.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ll_movies).performClick();
        Intent next = LauncherActivityTest.nextStarted(home);
        assertEquals(MultipleScreenActivity.class.getName(), next.getComponent().getClassName());
        MultipleScreenActivity multi = Robolectric.buildActivity(MultipleScreenActivity.class, next).setup().get();

        pick(multi, R.id.pv_placeholder_1, "News One");
        pick(multi, R.id.pv_placeholder_2, "News Two");
        // Each URL is the base URL plus live/user/password/streamId.ts: News One is 101 and News
        // Two is 102, each with the .ts ending of this account.
        assertEquals(signIn.panel.baseUrl() + "live/tsonly/pass4/101.ts", url(multi.player1));
        assertEquals(signIn.panel.baseUrl() + "live/tsonly/pass4/102.ts", url(multi.player2));
    }
}
