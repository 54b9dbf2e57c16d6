package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.NotificationsWebActivity;

import model.SupportItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import state.PlaybackState;

/** A tapped notification opens its page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void tappedNotificationLoadsItsPage() throws InterruptedException {
        SupportItem notice = new SupportItem();
        notice.name = "Maintenance";
        notice.time = "2026-12-16 10:00";
        notice.status = "<p>Back at noon</p>";
        PlaybackState.notifications.add(notice);

        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = LauncherActivityTest.nextStarted(list);
        assertEquals(NotificationsWebActivity.class.getName(), page.getComponent().getClassName());

        NotificationsWebActivity web = Robolectric.buildActivity(NotificationsWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("<p>Back at noon</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }
}
