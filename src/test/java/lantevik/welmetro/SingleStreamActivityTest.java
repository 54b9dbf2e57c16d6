/*
 * End-to-end Robolectric test of the single-URL flow. It signs in, saves a named live URL in
 * AddSingleURLActivity, opens the SingleStreamActivity the save started, and taps its first row.
 * Each step's started intent feeds the next, so the calls must run in this order.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A single URL, saved by name, shows in the single-stream home's list and plays when tapped. */
@RunWith(RobolectricTestRunner.class)
public class SingleStreamActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void savedUrlIsListedAndPlays() throws InterruptedException {
        // A paid account's state lets the player open.
        LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        // Stream 101 with the same credentials as the sign-in, kept so the player's extra can be
        // compared with it exactly.
        String url = signIn.panel.baseUrl() + "live/active/pass1/101.ts";
        AddSingleURLActivity add = Robolectric.buildActivity(AddSingleURLActivity.class).setup().get();
        add.nameInput.setText("My channel");
        add.urlInput.setText(url);
        // Clicked only after both fields are filled; the intent this starts is read from add just
        // below.
        add.findViewById(R.id.save_btn).performClick();
        Intent home = LauncherActivityTest.nextStarted(add);
        assertEquals(SingleStreamActivity.class.getName(), home.getComponent().getClassName());

        // Built from the intent the save started, so the screen receives whatever extras that
        // intent carries.
        SingleStreamActivity single = Robolectric.buildActivity(SingleStreamActivity.class, home).setup().get();
        Intent player = CatchUpActivityTest.tapFirstRow(single, R.id.vod_recycler_view);
        // The list and its parent are both checked visible, so a tap that reaches a hidden list
        // still fails the test.
        assertEquals(View.VISIBLE, single.findViewById(R.id.vod_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, ((View) single.findViewById(R.id.vod_recycler_view).getParent()).getVisibility());
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player must get the saved URL unchanged under video_url.
        assertEquals(url, player.getStringExtra("video_url"));
    }
}
