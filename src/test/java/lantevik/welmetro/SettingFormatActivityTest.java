/*
 * Picks the third radio option on the format screen, saves it, and reads the stored live format
 * back through a fresh AppPreferences, as the players do.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import lantevik.welmetro.activity.SettingFormatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPreferences;

/** The live format picked on its settings screen is the one the live players ask for. */
@RunWith(RobolectricTestRunner.class)
public class SettingFormatActivityTest {

    @Test
    public void savedFormatIsTheOnePlayersUse() {
        SettingFormatActivity activity = Robolectric.buildActivity(SettingFormatActivity.class).setup().get();
        // The third option stands for m3u8, as the assertion below expects.
        activity.findViewById(R.id.radio_three).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        // Runs the work that Save posted to the main looper before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The "ts" argument is the default returned when nothing is stored, so reading "m3u8"
        // shows that the save took effect.
        assertEquals("m3u8", new AppPreferences(RuntimeEnvironment.getApplication(), 24).getOutputFormat("ts"));
    }
}
