/*
 * Runs the speed test against a PanelServer on a free port. The panel host is written into the app
 * preferences before the activity is built. The start button begins the download, and the test
 * pumps the main looper until the total speed shows a nonzero digit. Then it checks the download
 * text, the needle and the progress layout. The server is stopped in finally, so a failed
 * assertion does not leave it running.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.nio.file.Path;
import java.time.Duration;

import lantevik.welmetro.activity.NetworkSpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

/** The speed test downloads the stand-in's file and shows the speeds on the meter. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedActivityTest {

    @Test
    public void speedTestShowsASpeed() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl reports the one chosen.
        PanelServer panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        try {
            // commit writes synchronously, so the host is stored before the activity reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_welmetro", Context.MODE_PRIVATE)
                    .edit().putString("panel_host", panel.baseUrl()).commit();
            NetworkSpeedActivity activity = Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
            activity.findViewById(R.id.btn_net_start).performClick();
            // Up to 100 rounds. Each round advances the main looper by 100 ms and sleeps 20 ms of
            // real time for the download thread, about 10 s of looper time at most. The regex
            // needs a digit from 1 to 9, so "0" or "0.00" keeps it waiting.
            for (int i = 0; i < 100 && !activity.totalSpeedText.getText().toString().matches(".*[1-9].*"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // The shown text doubles as the failure message, so a failure reports what the meter
            // ended at.
            assertTrue(activity.totalSpeedText.getText().toString(), activity.totalSpeedText.getText().toString().matches(".*[1-9].*"));
            // The readings turn the needle and show the download speed; the end hides the progress.
            assertTrue(activity.downloadSpeedText.getText().toString(), activity.downloadSpeedText.getText().toString().matches(".*[1-9].*"));
            assertTrue(activity.needleView.getRotation() > 0);
            assertEquals(View.GONE, activity.progressLayout.getVisibility());
        } finally {
            panel.stop();
        }
    }
}
