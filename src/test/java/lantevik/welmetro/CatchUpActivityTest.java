/*
 * Walks catch-up from category to channel to archived programme and checks the timeshift URL the
 * player is handed, against a PanelServer fed from a JSON fixture. Both tests first sign in and
 * load live TV through signInAndLoadLive, then build each screen from the intent the previous tap
 * started. The static helpers are shared: CategoriesActivityTest reuses signInAndLoadLive and
 * tapFirstRow. The second test writes a changed copy of the fixture to a temp file so it can plant
 * a programme that crosses midnight.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;

import app.iptv.loader.ContentLoader;
import interfaces.ResultCallback;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.SignInActivity;

import panel.PanelServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Catch-up: category, channel, archived programme, then the timeshift URL handed to the player. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpActivityTest {

    PanelServer panel;

    @After
    public void stopPanel() {
        panel.stop();
    }

    /** Waits for the list's first row and taps its clickable view; returns the screen it starts. */
    static Intent tapFirstRow(Activity activity, int listId) throws InterruptedException {
        // The adapter is set and filled after setup, so the row count is polled before any row is
        // touched.
        RecyclerView list = activity.findViewById(listId);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // findViewHolderForAdapterPosition only finds attached holders, so the list is laid out
        // first; clickable then finds the view inside the row that actually has the click
        // listener.
        clickable(laidOut(list).findViewHolderForAdapterPosition(0).itemView).performClick();
        return LauncherActivityTest.nextStarted(activity);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Without an explicit measure and layout the RecyclerView attaches no children, so every
        // helper that reads rows goes through this fixed 1280 by 720 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        return list;
    }

    /** Lays a sideways list out at 1280×720: each of its rows stands whole on screen, narrower than half of it. */
    static RecyclerView allRowsOnScreen(RecyclerView list) {
        laidOut(list);
        // Equal counts mean the single pass attached every row, none left for scrolling; each row
        // must then end within 1280 and be under half the width, 640.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getRight() <= 1280 && list.getChildAt(i).getWidth() < 640);
        }
        return list;
    }

    static View clickable(View view) {
        // Depth-first: the loop stops at once when the current view has a listener, otherwise
        // returns the first descendant that has one; if none does, the view itself comes back
        // without a listener.
        for (int i = 0; !view.hasOnClickListeners() && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }

    /** Signs in as active/pass1 on the stand-in and loads the live section as the home's Live tile does. */
    static void signInAndLoadLive(PanelServer panel) throws InterruptedException {
        // The host goes into the app's shared preferences before the sign-in screen is built, so
        // it is there when that screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_welmetro", 0)
                .edit().putString("panel_host", panel.baseUrl()).commit();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("from", "xtream")).setup().get();
        // For a base URL ending in ":5123/", the first regex strips ":5123/" for the host field
        // and the second keeps only "5123" for the port field.
        signIn.etHostUrl.setText(panel.baseUrl().replaceAll(":\\d+/$", ""));
        signIn.etPort.setText(panel.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        signIn.etUserName.setText("active");
        signIn.etPassword.setText("pass1");
        signIn.findViewById(R.id.text_connect_btn).performClick();
        // Only consumes the screen started after connecting; its target is not checked here.
        LauncherActivityTest.nextStarted(signIn);

        // A one-element array lets the anonymous callback store the result; waiting for non-null
        // blocks until onEnd has run, whatever the result.
        String[] loaded = {null};
        new ContentLoader(signIn, new ResultCallback() {
            public void onStart() {
            }

            public void onEnd(String result, String message) {
                loaded[0] = result;
            }
        }, 0).execute();
        Wait.until(() -> loaded[0] != null);
    }

    @Test
    public void archivedProgrammePlaysTimeshiftUrl() throws Exception {
        panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        signInAndLoadLive(panel);

        Activity categories = Robolectric.buildActivity(CatchUpActivity.class).setup().get();
        Intent live = tapFirstRow(categories, R.id.rv_streamList);
        assertEquals("News", live.getStringExtra("cat_name"));
        Intent epg = tapFirstRow(Robolectric.buildActivity(CatchUpLiveActivity.class, live).setup().get(),
                R.id.rv_streamList);
        // The first channel of the News category in the fixture is stream 101, which the timeshift
        // URL below must carry.
        assertEquals("101", epg.getStringExtra("stream_id"));
        CatchUpEpgActivity programmes = Robolectric.buildActivity(CatchUpEpgActivity.class, epg).setup().get();
        Intent player = tapFirstRow(programmes, R.id.rv_catchup_epg);
        allRowsOnScreen(programmes.findViewById(R.id.rv_date));

        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Morning News", player.getStringExtra("video_name"));
        String url = player.getStringExtra("video_url");
        // Pattern.quote makes the fixed prefix match literally, including its "?" and dots; only
        // the start stamp, a date and two two-digit fields followed by ":00", is left as a
        // pattern.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(panel.baseUrl()
                + "streaming/timeshift.php?username=active&password=pass1&stream=101&start=")
                + "\\d{4}-\\d\\d-\\d\\d:\\d\\d:\\d\\d:00&duration=60"));
        ExoPlayerActivity exo = Robolectric.buildActivity(ExoPlayerActivity.class, player).setup().get();
        // The player must load exactly the intent's URL, so nothing between intent and media item
        // rewrites it.
        assertEquals(url, exo.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    /** A programme from 23:30 to 00:30 (the stand-in's UTC clock) asks the timeshift for its whole hour. */
    @Test
    public void programmeOverMidnightAsksForItsWholeLength() throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/panel/panel.json"))).getAsJsonObject();
        JsonObject programme = new JsonObject();
        programme.addProperty("title", "Late Film");
        // m = millis / 60000 % 1440 is the minute of the UTC day; -m - 1470 goes back to today's
        // midnight and 24 h 30 min more, so at 10:00 UTC, m = 600 and the offset is -2070, landing
        // on 23:30 two days back.
        programme.addProperty("offset_min", -(System.currentTimeMillis() / 60000 % 1440) - 1470);
        programme.addProperty("duration_min", 60);
        JsonArray epg = new JsonArray();
        epg.add(programme);
        // Channel 101's guide is replaced by this single programme, so it is the first row tapped
        // below.
        data.getAsJsonObject("epg").add("101", epg);
        // The change goes to a temp copy, leaving the shared fixture file as it was for other
        // tests.
        Path file = Files.writeString(Files.createTempFile("panel", ".json"), data.toString());
        panel = new PanelServer(file, 0);
        signInAndLoadLive(panel);

        Intent live = tapFirstRow(Robolectric.buildActivity(CatchUpActivity.class).setup().get(), R.id.rv_streamList);
        Intent epgScreen = tapFirstRow(Robolectric.buildActivity(CatchUpLiveActivity.class, live).setup().get(), R.id.rv_streamList);
        Intent player = tapFirstRow(Robolectric.buildActivity(CatchUpEpgActivity.class, epgScreen).setup().get(),
                R.id.rv_catchup_epg);
        assertEquals("Late Film", player.getStringExtra("video_name"));
        String url = player.getStringExtra("video_url");
        // Hour 23 shows the start stays on the evening before midnight, "3\d" lets the minute read
        // 30 or a little later, and duration=60 is the whole hour rather than the 30 minutes up to
        // midnight.
        assertTrue(url, url.matches(".*&start=\\d{4}-\\d\\d-\\d\\d:23:3\\d:00&duration=60"));
    }
}
