/*
 * Checks that two OneUI tiles show labels matching what they start: the card at btn_live reads
 * Downloads and opens DownloadActivity, and the btn_search text reads Notifications and opens
 * NotificationsActivity. The ids alone don't tell which screen a tile opens, so the label and the
 * started class are checked as a pair.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signed in, the OneUI home's tiles read what their clicks open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void tilesReadWhatTheyOpen() throws InterruptedException {
        Intent home = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        OneUIActivity activity = Robolectric.buildActivity(OneUIActivity.class, home).setup().get();
        // Clears the setup's starts, so each read below sees only the click just made.
        shadowOf(activity).clearNextStartedActivities();

        ViewGroup card = activity.findViewById(R.id.btn_live);
        // The card's label is its first child.
        assertEquals("Downloads", ((TextView) card.getChildAt(0)).getText().toString());
        card.performClick();
        // The queue is read once with no polling, so the click has to start the screen
        // synchronously.
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TextView notifications = activity.findViewById(R.id.btn_search);
        assertEquals("Notifications", notifications.getText().toString());
        notifications.performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
