/*
 * Signs in and loads live data through CatchUpActivityTest.signInAndLoadLive, then opens the radio
 * screen and waits for its station list. It keeps idling so that any late duplicate additions
 * would show up in the count. Then it plays the first station and simulates a loss of audio focus
 * through the shadow AudioManager. The panel server is stopped in finally.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Path;

import lantevik.welmetro.activity.RadioActivity;

import panel.PanelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Radio lists its station once, plays the stand-in's radio stream (HLS) and pauses when audio focus is lost. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {

    @Test
    public void stationListedOncePlaysThenPausesOnFocusLoss() throws Exception {
        PanelServer panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        try {
            CatchUpActivityTest.signInAndLoadLive(panel);

            RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
            RecyclerView list = radio.findViewById(R.id.rv_streamList);
            Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // Twenty more idle rounds let any later loads land; a second add of the same station
            // would raise the count above 1.
            for (int i = 0; i < 20; i++) {
                MovieActivityTest.idle();
            }
            assertEquals("each station once", 1, list.getAdapter().getItemCount());
            // laidOut gives the list a layout so the holder exists, and clickable supplies the
            // view that takes the click.
            CatchUpActivityTest.clickable(CatchUpActivityTest.laidOut(list).findViewHolderForAdapterPosition(0).itemView).performClick();
            // The format saved at sign-in is m3u8: the station plays the stand-in's HLS.
            Wait.until(() -> radio.player.getPlayWhenReady() && radio.player.getPlaybackState() >= Player.STATE_READY
                    || radio.player.getPlayerError() != null);
            assertNull(radio.player.getPlayerError());
            // Station 301 with the .m3u8 ending, following the format saved at sign-in.
            assertEquals(panel.baseUrl() + "live/active/pass1/301.m3u8", radio.player.getCurrentMediaItem().localConfiguration.uri.toString());

            AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
            // Calls the listener that the activity registered with its last focus request, as the
            // system would on a permanent loss.
            shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            assertFalse(radio.player.getPlayWhenReady());
        } finally {
            panel.stop();
        }
    }
}
