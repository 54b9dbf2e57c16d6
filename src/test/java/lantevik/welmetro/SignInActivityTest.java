/*
 * Serves as both a test class and a JUnit rule for other tests. Run as a test class, @Before and
 * @After start and stop the panel server. Used as a rule, before and after call the same two
 * methods. startPanel starts the server and stores its base URL as panel_host in the app
 * preferences. The package-private panel and prefs fields let rule users read the server URL and
 * the saved flags. signIn fills the Xtream form and taps connect without waiting, so callers wait
 * through nextStarted or a toast.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.nio.file.Path;

import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.TrialAccountActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import panel.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Xtream sign-in against the panel stand-in on this machine, and the launch of the saved user. Other tests take it as
 * a rule: it starts the stand-in before each test and stops it after.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends ExternalResource {

    PanelServer panel;
    SharedPreferences prefs;

    @Before
    public void startPanel() throws Exception {
        panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        // The same preferences file that the app reads panel_host from.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_welmetro", Context.MODE_PRIVATE);
        // commit writes synchronously, so the host is in place before any activity starts.
        prefs.edit().putString("panel_host", panel.baseUrl()).commit();
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    @Override
    protected void before() throws Exception {
        startPanel();
    }

    @Override
    protected void after() {
        stopPanel();
    }

    SignInActivity signIn(String user, String password) {
        // The "from" extra of "xtream" opens the Xtream form of the sign-in screen.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("from", "xtream")).setup().get();
        activity.etHostUrl.setText(panel.baseUrl().replaceAll(":\\d+/$", ""));
        activity.etPort.setText(panel.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        activity.etUserName.setText(user);
        activity.etPassword.setText(password);
        activity.findViewById(R.id.text_connect_btn).performClick();
        return activity;
    }

    @Test
    public void activeAccountSignsInAndOpensHome() throws InterruptedException {
        SignInActivity activity = signIn("active", "pass1");
        Intent home = LauncherActivityTest.nextStarted(activity);
        assertEquals(OneUIActivity.class.getName(), home.getComponent().getClassName());
        // A successful sign-in stores the logged-in flag and the login type "one_ui".
        assertTrue(prefs.getBoolean("islogged", false));
        assertEquals("one_ui", prefs.getString("login_type", ""));
    }

    @Test
    public void emptyFieldOpensNothing() {
        SignInActivity activity = signIn("", "pass1");
        // Runs any posted work, so an activity started by it would show up in the next check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The empty username is marked with a field error instead of a request.
        assertNotNull(activity.etUserName.getError());
    }

    @Test
    public void failedSignInShowsTheFormAgain() throws InterruptedException {
        SignInActivity activity = signIn("active", "wrong");
        // A wrong password brings the login-failed toast, and the form is shown again with the
        // progress view hidden.
        Wait.until(() -> activity.getString(R.string.err_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
    }

    @Test
    public void launchReLogsSavedUserInOrOpensProfileWhenItFails() throws InterruptedException {
        LauncherActivityTest.nextStarted(signIn("active", "pass1"));
        // With a saved user, the launcher signs in again and opens the home.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(OneUIActivity.class.getName(), LauncherActivityTest.nextStarted(launcher).getComponent().getClassName());
        // The home opens once, after the update of the saved sections, and the loading dialog is gone.
        View loading = launcher.loadingView;
        Wait.until(() -> loading.getVisibility() == View.GONE);
        // No second activity is started after the home.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped the re-login fails, and the launcher opens ProfileActivity
        // instead.
        panel.stop();
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(ProfileActivity.class.getName(), LauncherActivityTest.nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void trialAccountSignsInAndClosesItsLoadingDialog() throws InterruptedException {
        TrialAccountActivity trial = Robolectric.buildActivity(TrialAccountActivity.class).setup().get();
        // The click listener is attached only after the trial data arrive, so the click waits for
        // it.
        Wait.until(() -> trial.contentLayout.hasOnClickListeners());
        trial.contentLayout.performClick();
        assertEquals(OneUIActivity.class.getName(), LauncherActivityTest.nextStarted(trial).getComponent().getClassName());
        assertFalse(trial.progressDialog.isShowing());
    }
}
