/*
 * Robolectric test of sign-out followed by a new sign-in. The Live tile is clicked until date_tv
 * is set, then the second settings tile and its dialog's positive button sign out. The users list
 * that settings starts is then tapped to reach OneUIActivity again. date_tv is the state checked
 * across steps: non-empty after the Live download and empty after sign-out.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-out: the users list shows the saved user, whose tap signs in again with nothing of the old session kept. */
@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void signOutListsTheSavedUserAndItsTapSignsInAgain() throws InterruptedException {
        Intent home = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        OneUIActivity activity = Robolectric.buildActivity(OneUIActivity.class, home).setup().get();
        activity.findViewById(R.id.ll_live).performClick();
        // A non-empty date_tv marks the Live download as done, so the sign-out below has state to
        // clear.
        Wait.until(() -> !signIn.prefs.getString("date_tv", "").isEmpty());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView tiles = settings.settingsList;
        // A RecyclerView creates view holders only after measure and layout; a 1280 by 720 frame
        // gives position 1 a holder to click.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1280, 720);
        // Position 1 is the second tile; its click opens the confirm dialog handled on the next
        // line.
        CatchUpActivityTest.clickable(tiles.findViewHolderForAdapterPosition(1).itemView).performClick();
        // getLatestAlertDialog returns the most recently shown dialog, so this must follow the
        // tile click directly.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The intent settings started after the confirm, used below to build the users list.
        Intent users = LauncherActivityTest.nextStarted(settings);
        // The Live tile downloads again for the next user instead of opening an empty player.
        assertEquals("", signIn.prefs.getString("date_tv", ""));

        UsersListActivity list = Robolectric.buildActivity(UsersListActivity.class, users).setup().get();
        // home now holds the intent the saved user's row tap starts.
        home = CatchUpActivityTest.tapFirstRow(list, R.id.servers_list);
        CatchUpActivityTest.allRowsOnScreen(list.findViewById(R.id.servers_list));
        assertEquals(OneUIActivity.class.getName(), home.getComponent().getClassName());
    }
}
