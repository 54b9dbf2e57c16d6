/*
 * Robolectric tests of device-ID sign-in. Each test writes the secure ANDROID_ID and then builds
 * SignInDeviceActivity, so the ID is set before the activity exists. One ID yields a listed
 * account whose tap leads to OneUIActivity. The other ends with the spinner gone and one child
 * left in fmLoader.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device ID login: the panel stand-in's accounts for this device are listed and a tap signs in; an unknown device shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SignInDeviceActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    SignInDeviceActivity open(String deviceId) {
        // Written before buildActivity, so any read of ANDROID_ID from onCreate onward gets
        // deviceId.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return Robolectric.buildActivity(SignInDeviceActivity.class).setup().get();
    }

    @Test
    public void deviceAccountIsListedAndATapSignsIn() throws InterruptedException {
        Intent home = CatchUpActivityTest.tapFirstRow(open("DEVICE-001"), R.id.vod_recycler_view);
        assertEquals(OneUIActivity.class.getName(), home.getComponent().getClassName());
        // The rule's prefs must hold the name "active" under any_name once the tap has signed in.
        assertEquals("active", signIn.prefs.getString("any_name", ""));
    }

    @Test
    public void unknownDeviceShowsTheEmptyState() throws InterruptedException {
        SignInDeviceActivity activity = open("DEVICE-404");
        // Loading is asynchronous. Wait.until steps the main looper 100 ms at a time, for up to
        // 600 rounds, until the spinner is GONE, and fails otherwise.
        Wait.until(() -> activity.pbLoading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.fmLoader.getVisibility());
        // Exactly one child in fmLoader: the empty-state view and nothing besides it.
        assertEquals(1, activity.fmLoader.getChildCount());
    }
}
