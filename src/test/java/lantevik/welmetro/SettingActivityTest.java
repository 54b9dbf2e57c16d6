/*
 * Covers the settings screens. The VPN tile opens OpenVPNActivity. connectVpn fills the VPN form
 * with a config URL on the panel server and taps Connect, and each outcome is read from the latest
 * toast. The privacy row's web_url is built from the panel host. A Clear Data row empties the
 * recent live channels. General's Save hides the content and brings it back. The
 * SignInActivityTest rule provides the panel server and the preferences for each test.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import lantevik.welmetro.activity.OpenVPNActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.SettingGeneralActivity;

import model.StreamItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: the VPN tile and its downloaded or missing config, the privacy page, a Clear Data row, and General's Save. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void vpnTileOpensTheVpnScreen() throws InterruptedException {
        // Written with commit before the screen is built, so the settings list sees the flag when
        // it is created.
        signIn.prefs.edit().putBoolean("is_oven", true).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // click returns true only when a row with that text was found and clicked.
        assertTrue(LiveTvActivityTest.click(settings.settingsList, settings.getString(R.string.vpn)));
        assertEquals(OpenVPNActivity.class.getName(), LauncherActivityTest.nextStarted(settings).getComponent().getClassName());
    }

    /** Fills the VPN form with the stand-in's config file and the active account, and taps Connect. */
    private void connectVpn(String config) {
        OpenVPNActivity vpn = Robolectric.buildActivity(OpenVPNActivity.class).setup().get();
        // The config URL is the panel base URL plus the file name, so each test picks its server
        // response by name.
        vpn.serverInput.setText(signIn.panel.baseUrl() + config);
        vpn.usernameInput.setText("active");
        vpn.passwordInput.setText("pass1");
        // R.id.option is the Connect button of the form.
        vpn.findViewById(R.id.option).performClick();
    }

    @Test
    public void downloadedConfigGoesOnToStartTheVpn() throws InterruptedException {
        // A download that succeeds gets past the response-code check, so the toast comes from the
        // next step.
        connectVpn("empty.ovpn");
        // startVpn's only word: the stand-in's config file is empty.
        Wait.until(() -> "Failed to fetch VPN configuration.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void missingConfigShowsItsResponseCode() throws InterruptedException {
        // The panel server answers this file name with 404, and that code appears in the toast.
        connectVpn("missing.ovpn");
        // The download thread's toast reaches the main thread.
        Wait.until(() -> "Failed to download file. Response code: 404".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privacyPageComesFromThePanelHost() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(LiveTvActivityTest.click(settings.settingsList, settings.getString(R.string.privacy_policy)));
        // The page URL is the panel host plus "privacy", passed on as the web_url extra.
        assertEquals(signIn.panel.baseUrl() + "privacy", LauncherActivityTest.nextStarted(settings).getStringExtra("web_url"));
    }

    @Test
    public void recentLiveRowClearsTheRecentChannels() throws InterruptedException {
        // Signs in first; the activity started by the sign-in is consumed and not needed.
        LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        SettingClearDataActivity clearData = Robolectric.buildActivity(SettingClearDataActivity.class).setup().get();
        clearData.dataStore.saveLive("recent_live", new StreamItem("News One", "101", "", ""), 20);
        // One saved channel is counted first, so the later empty check shows that the row cleared
        // something.
        assertEquals(1, clearData.dataStore.getLiveStreams("recent_live", true).size());
        assertTrue(LiveTvActivityTest.click(clearData.recyclerView, clearData.getString(R.string.recent_live)));
        // The clear may finish after the click returns, so the test waits for the empty list.
        Wait.until(() -> clearData.dataStore.getLiveStreams("recent_live", true).isEmpty());
    }

    @Test
    public void generalSettingsComeBackAfterSave() throws InterruptedException {
        SettingGeneralActivity general = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        general.findViewById(R.id.btn_save).performClick();
        // Right after Save the content is hidden, and the wait below checks that it returns with
        // the animation gone.
        assertEquals(View.GONE, general.findViewById(R.id.ll_content).getVisibility());
        Wait.until(() -> general.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE
                && general.findViewById(R.id.ll_anim).getVisibility() == View.GONE);
    }
}
