/*
 * Checks the OneUI home's Live tile: a first click loads the live section and a second click opens
 * Live TV. After sign-in the home is built and its started-activity queue is cleared, then the
 * test polls the main looper until the date_tv preference fills. The second click must start
 * LiveTvActivity, which in turn starts ExoPlayerLiveActivity on the online page.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signed in, the OneUI home's Live tile loads the live section from the panel stand-in, then opens Live TV. */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void liveTileLoadsChannelsThenOpensLiveTv() throws InterruptedException {
        Intent home = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        OneUIActivity activity = Robolectric.buildActivity(OneUIActivity.class, home).setup().get();
        // Drops what the home started while being set up, so the next intent read afterwards is
        // the one the tile caused.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.ll_live).performClick();
        // Up to 100 rounds, each advancing the main looper by 100 ms and sleeping 20 ms for
        // background threads, stopping once date_tv is non-empty.
        for (int i = 0; i < 100 && signIn.prefs.getString("date_tv", "").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(signIn.prefs.getString("date_tv", "").isEmpty());
        // The lazy group captures the first name value in the cached JSON, so text like
        // ..."name":"News One",... reduces to News One.
        assertEquals("News One", activity.streamCache.preferences.getString("json_live", "").replaceAll(".*?\"name\":\"([^\"]*)\".*", "$1"));

        activity.findViewById(R.id.ll_live).performClick();
        Intent live = LauncherActivityTest.nextStarted(activity);
        assertEquals(LiveTvActivity.class.getName(), live.getComponent().getClassName());
        LiveTvActivity tv = Robolectric.buildActivity(LiveTvActivity.class, live).setup().get();
        Intent player = LauncherActivityTest.nextStarted(tv);
        assertEquals(ExoPlayerLiveActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("online", player.getStringExtra("extra_live_page_type"));
    }
}
