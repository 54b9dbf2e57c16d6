/*
 * Runs the add-playlist flow end to end against a PanelServer loaded from the panel JSON fixture.
 * Saving a name and a get.php M3U URL must start the playlist home, whose Live button leads
 * through the live list to the live player in "playlist" page mode. Each screen is built from the
 * intent the one before it started, so the steps only work in this order, and the channel check
 * waits for the player's list to fill.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Path;

import lantevik.welmetro.activity.AddPlaylistActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.PlaylistActivity;

import panel.PanelServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An M3U from the stand-in's get.php, saved under a name; its live channels show in playlist mode. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaylistActivityTest {

    PanelServer panel;

    @After
    public void stopPanel() {
        panel.stop();
    }

    @Test
    public void savedM3uChannelsShowInLiveTv() throws Exception {
        // The server's address is only read back through baseUrl(), so nothing in the test fixes a
        // host or port.
        panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        AddPlaylistActivity add = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
        add.nameInput.setText("My list");
        // The query asks the panel's get.php for the active/pass1 account as type=m3u, which the
        // save button stores under the typed name.
        add.urlInput.setText(panel.baseUrl() + "get.php?username=active&password=pass1&type=m3u");
        add.findViewById(R.id.btn_save).performClick();
        Intent home = LauncherActivityTest.nextStarted(add);
        assertEquals(PlaylistActivity.class.getName(), home.getComponent().getClassName());

        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, home).setup().get();
        playlist.findViewById(R.id.btn_live).performClick();
        Intent live = LauncherActivityTest.nextStarted(playlist);
        assertEquals(LiveTvActivity.class.getName(), live.getComponent().getClassName());
        Intent player = LauncherActivityTest.nextStarted(Robolectric.buildActivity(LiveTvActivity.class, live).setup().get());
        assertEquals("playlist", player.getStringExtra("extra_live_page_type"));

        ExoPlayerLiveActivity exo = Robolectric.buildActivity(ExoPlayerLiveActivity.class, player).setup().get();
        RecyclerView channels = exo.findViewById(R.id.rv_channels);
        // The player's channel list fills after setup returns, so the test polls until the adapter
        // exists and has a row before reading exo.channels.
        Wait.until(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() > 0);
        // The first group, News, holds its two .ts channels; the movies stay out of live mode.
        assertEquals("[News One, UK: News Two]", exo.channels.stream().map(c -> c.name).toList().toString());
    }
}
