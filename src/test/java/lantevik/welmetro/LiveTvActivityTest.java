package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the home's Live tile: open a category, play a channel from the panel stand-in, find it in recents. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    /** Clicks the row of the list that shows the given text. */
    static boolean click(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view = found.isEmpty() ? list : found.get(0); view != list; view = (View) view.getParent()) {
            if (view.hasOnClickListeners()) {
                return view.performClick();
            }
        }
        return false;
    }

    @Test
    public void categoryChannelPlaysAndGoesToRecents() throws Exception {
        Intent homeIntent = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.ll_live).performClick();
        Wait.until(() -> !home.streamCache.getDate("date_tv").isEmpty());
        home.findViewById(R.id.ll_live).performClick();
        Intent live = LauncherActivityTest.nextStarted(home);
        Intent player = LauncherActivityTest.nextStarted(Robolectric.buildActivity(LiveTvActivity.class, live).setup().get());
        ExoPlayerLiveActivity activity = Robolectric.buildActivity(ExoPlayerLiveActivity.class, player).setup().get();

        Wait.until(() -> click(activity.categoryList, "News"));
        Wait.until(() -> click(activity.channelList, "News One"));
        // The account's first format, m3u8, plays as HLS; the stand-in's clip is short: it may have ended by now.
        Wait.until(() -> activity.player.getPlaybackState() >= Player.STATE_READY);
        String url = activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
        assertEquals(signIn.panel.baseUrl() + "live/active/pass1/101.m3u8", url);
        // Closing the panel with the controls up hands focus back to them.
        activity.findViewById(R.id.channel_layout_overlay).performClick();
        Wait.until(() -> activity.channelPanel.getVisibility() == View.GONE);
        assertTrue(activity.primaryButton.isFocused());

        Wait.until(() -> click(activity.categoryList, activity.getString(R.string.recently_watched)));
        Wait.until(() -> activity.channels.size() == 1 && "News One".equals(activity.channels.get(0).name));
    }
}
