/*
 * Exercises the app's start path against a panel server, either the rule's own server or a new one
 * fed an edited copy of stubs/panel/panel.json. The edits let one test change a version, a flag or
 * a minimum version. nextStarted, which the other test classes reuse, polls the main looper for
 * the next started activity. updateDialog waits for the dialog UpdateInstaller keeps in a static
 * field. The tests follow the launcher to DialogActivity and on to a screen, check the settings
 * the launcher stores from the panel, check which notice it chooses, and check the update's
 * install or ignore.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.executor.UpdateInstaller;
import dialogs.DialogHelper;
import lantevik.welmetro.activity.DialogActivity;
import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import panel.PanelServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The start against the panel stand-in: a first start ends on SelectPlayerActivity; the panel's
 * settings, notices and update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    /** Runs the main looper until the activity starts another one, as the intro clip plays on its own thread. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 200 rounds of 100 ms looper time plus a 50 ms sleep give about 20 s of looper time and
        // 10 s of real waiting before the test fails.
        for (int i = 0; i < 200; i++) {
            // Each call to getNextStartedActivity takes the intent off Robolectric's queue, so
            // repeated calls walk through the starts in order.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started by " + activity.getClass().getSimpleName());
    }

    /** Starts the launcher, the stand-in answering from its data file with each (text, replacement) pair applied. */
    LauncherActivity launch(String... replacements) throws Exception {
        String data = Files.readString(Path.of("stubs/panel/panel.json"));
        // Applies each pair in turn to every occurrence, e.g. ("\"version\": 1,", "\"version\":
        // 2,") raises the version to 2. An odd count throws on the missing replacement.
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        Path file = Files.createTempFile("panel", ".json");
        Files.writeString(file, data);
        // The new server is stored back on the rule, so later reads of signIn.panel, and the rule
        // itself, see it rather than the stopped one.
        signIn.panel.stop();
        signIn.panel = new PanelServer(file, 0);
        // commit writes panel_host synchronously, so the launcher built on the next line already
        // reads the new base URL.
        signIn.prefs.edit().putString("panel_host", signIn.panel.baseUrl()).commit();
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    static AlertDialog updateDialog() throws InterruptedException {
        Wait.until(() -> UpdateInstaller.dialog != null);
        return (AlertDialog) UpdateInstaller.dialog;
    }

    @Test
    public void firstStartEndsOnSelectPlayer() throws InterruptedException {
        // Built without launch, so it uses the rule's unedited server.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent dialog = nextStarted(launcher);
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());

        DialogActivity router = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        Intent select = nextStarted(router);
        assertEquals(SelectPlayerActivity.class.getName(), select.getComponent().getClassName());
        // Only setup is run, so this passes as long as SelectPlayerActivity sets up without
        // throwing.
        Robolectric.buildActivity(SelectPlayerActivity.class, select).setup();
    }

    @Test
    public void panelSettingsAreStoredAndItsServersOfferedAtSignIn() throws Exception {
        // Waiting for the launcher's next start gives it time to fetch and store the panel
        // settings that are read below.
        nextStarted(launch());
        assertEquals("stand-in-key", signIn.prefs.getString("tmdb_key", ""));
        assertEquals(2, signIn.prefs.getInt("is_theme_epg", 0));
        assertEquals(signIn.panel.baseUrl() + "pay?device=", signIn.prefs.getString("pay_url", ""));

        SignInActivity form = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("from", "xtream")).setup().get();
        // All rows are laid out so the row at adapter position 1, the second server, exists to be
        // clicked before the credentials are entered.
        RecyclerView servers = CatchUpActivityTest.allRowsOnScreen(form.dnsRecyclerView);
        CatchUpActivityTest.clickable(servers.findViewHolderForAdapterPosition(1).itemView).performClick();
        form.etUserName.setText("active");
        form.etPassword.setText("pass1");
        form.findViewById(R.id.text_connect_btn).performClick();
        assertEquals(OneUIActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void panelNoticesOpenInDialogActivity() throws Exception {
        LauncherActivity launcher = launch();
        // With developer settings on, the test expects the launcher to route to the developer
        // notice.
        Settings.Global.putInt(launcher.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Intent developer = nextStarted(launcher);
        assertEquals("developer", developer.getStringExtra("from"));
        DialogActivity developerNotice = Robolectric.buildActivity(DialogActivity.class, developer).setup().get();
        TextView button = DialogHelper.dialog.findViewById(R.id.tv_popup_primary);
        assertEquals("Developer Options", button.getText().toString());
        button.performClick();
        // The notice's primary button has to lead to the system developer settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(developerNotice).getNextStartedActivity().getAction());

        ConnectivityManager network = launcher.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), vpn);
        // The developer setting is still on, yet the test expects vpn, so the VPN notice must win
        // over the developer one. The VPN state also stays set for the next launches, so the
        // upgrade and maintenance notices must in turn win over vpn.
        assertEquals("vpn", nextStarted(launch()).getStringExtra("from"));
        assertEquals("upgrade", nextStarted(launch("\"min_version\": 1", "\"min_version\": 2")).getStringExtra("from"));

        Intent notice = nextStarted(launch("\"maintenance\": false", "\"maintenance\": true"));
        assertEquals("maintenance", notice.getStringExtra("from"));
        ActivityController<DialogActivity> maintenance = Robolectric.buildActivity(DialogActivity.class, notice).setup();
        Dialog shown = DialogHelper.dialog;
        assertTrue(shown.isShowing());
        // Destroying the activity has to dismiss its dialog; a dialog left showing would outlive
        // its screen.
        maintenance.destroy();
        assertFalse(shown.isShowing());
    }

    @Test
    public void newerVersionOffersInstallOrIgnoreUnlessForced() throws Exception {
        LauncherActivity launcher = launch("\"version\": 1,", "\"version\": 2,");
        // Install permission is granted first, so pressing install goes straight to the download.
        shadowOf(launcher.getPackageManager()).setCanRequestPackageInstalls(true);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MovieActivityTest.idle();
        // A default of -1 means an id that was never saved finds no download request.
        long download = launcher.getSharedPreferences("update_sp", 0).getLong("dm_id", -1);
        DownloadManager.Request request = shadowOf(launcher.getSystemService(DownloadManager.class)).getRequest(download);
        assertEquals(signIn.panel.baseUrl() + "app_update.apk", shadowOf(request).getUri().toString());
        // Once the download starts, the launcher has to carry on to DialogActivity as usual.
        assertEquals(DialogActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());

        launcher = launch("\"version\": 1,", "\"version\": 2,");
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MovieActivityTest.idle();
        // Ignore must store the offered version, here 2.
        assertEquals(2, launcher.getSharedPreferences("update_sp", 0).getInt("ignore_ver", 0));
        nextStarted(launcher);
        // A third launch offers the same version 2, which is now ignored, and the test expects no
        // update dialog this time.
        nextStarted(launch("\"version\": 1,", "\"version\": 2,"));
        assertNull(UpdateInstaller.dialog);

        // Version 3 is newer than the ignored 2, so the dialog returns, and because the update is
        // forced its ignore button must be hidden.
        launch("\"version\": 1,", "\"version\": 3,", "\"forced\": false", "\"forced\": true");
        assertEquals(View.GONE, updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
