/*
 * Adds an M3U playlist, plays its live channels, signs out, then adds a second playlist and checks
 * that it shows its own channels. addPlaylist saves a get.php URL built from the panel base URL
 * and the credentials, and then builds the playlist home from the intent that the save started.
 * openLive follows the started intents from the playlist home through LiveTvActivity to the live
 * player, and waits for the channel list. The username path segment in each stream id shows which
 * playlist the channels came from.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import lantevik.welmetro.activity.AddPlaylistActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.PlaylistActivity;
import lantevik.welmetro.activity.UsersListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Signed out of one M3U playlist's home, another playlist's live screen plays its own channels. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void anotherPlaylistAfterSignOutShowsItsOwnChannels() throws InterruptedException {
        PlaylistActivity first = addPlaylist("active", "pass1");
        // The stream id holds the stream's URL path, so "/active/" ties the channels to the first
        // playlist.
        assertTrue(openLive(first).channels.get(0).streamId.contains("/active/"));
        first.findViewById(R.id.rl_player).performClick();
        // Confirms the sign-out dialog that the player tile opened; its positive button leads to
        // UsersListActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UsersListActivity.class.getName(), LauncherActivityTest.nextStarted(first).getComponent().getClassName());

        // Channels left over from the first playlist would contain "/active/" and fail this check.
        assertTrue(openLive(addPlaylist("tsonly", "pass4")).channels.get(0).streamId.contains("/tsonly/"));
    }

    PlaylistActivity addPlaylist(String user, String password) throws InterruptedException {
        AddPlaylistActivity add = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
        add.nameInput.setText(user);
        // For example, the second call saves the base URL plus
        // get.php?username=tsonly&password=pass4&type=m3u.
        add.urlInput.setText(signIn.panel.baseUrl() + "get.php?username=" + user + "&password=" + password + "&type=m3u");
        add.findViewById(R.id.btn_save).performClick();
        return Robolectric.buildActivity(PlaylistActivity.class, LauncherActivityTest.nextStarted(add)).setup().get();
    }

    ExoPlayerLiveActivity openLive(PlaylistActivity playlist) throws InterruptedException {
        playlist.findViewById(R.id.btn_live).performClick();
        Intent live = LauncherActivityTest.nextStarted(playlist);
        // LiveTvActivity starts the player as soon as it is set up, and nextStarted picks up that
        // intent.
        Intent player = LauncherActivityTest.nextStarted(Robolectric.buildActivity(LiveTvActivity.class, live).setup().get());
        ExoPlayerLiveActivity exo = Robolectric.buildActivity(ExoPlayerLiveActivity.class, player).setup().get();
        // The channels arrive after setup, so the helper waits until the list is filled before
        // returning.
        Wait.until(() -> !exo.channels.isEmpty());
        return exo;
    }
}
