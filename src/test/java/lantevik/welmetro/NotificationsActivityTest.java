/*
 * Runs the launcher first so that its start-up work fetches the notifications from the panel
 * server. Then the test opens the list, taps the first row, and checks that the web activity
 * receives that notification's HTML body through loadDataWithBaseURL.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.NotificationsWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start brings the panel stand-in's notifications; a tapped one opens its page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void tappedNotificationLoadsItsPage() throws InterruptedException {
        // nextStarted is used only to wait until the launcher moves on; the intent it returns is
        // not needed.
        LauncherActivityTest.nextStarted(Robolectric.buildActivity(LauncherActivity.class).setup().get());

        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Robolectric gives the list no layout pass of its own. Measuring it and laying it out in
        // a 1000 by 1000 box creates the view holders, so position 0 has an itemView to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = LauncherActivityTest.nextStarted(list);
        assertEquals(NotificationsWebActivity.class.getName(), page.getComponent().getClassName());

        NotificationsWebActivity web = Robolectric.buildActivity(NotificationsWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // Compares the data of the last loadDataWithBaseURL call, so a plain URL load would not
        // satisfy it.
        assertEquals("<p>Back at noon</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }
}
