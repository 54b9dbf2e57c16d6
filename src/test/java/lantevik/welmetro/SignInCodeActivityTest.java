/*
 * Sends an unknown activation code and checks for the not-found toast. Then it sends the code that
 * the panel server knows and checks that the home opens. The rule's running server means the first
 * toast must be the not-found one and not a server error.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Activation code: an unknown code is told apart from a dead server; the stand-in's code signs in. */
@RunWith(RobolectricTestRunner.class)
public class SignInCodeActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void unknownCodeIsNotFoundAndAKnownOneSignsIn() throws InterruptedException {
        SignInCodeActivity activity = Robolectric.buildActivity(SignInCodeActivity.class).setup().get();
        activity.etCode.setText("999999");
        activity.findViewById(R.id.text_connect_btn).performClick();
        // Waits for any toast and then compares its text, so a different message fails with both
        // texts shown.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.err_code_not_found), ShadowToast.getTextOfLatestToast());

        // This code is known to the panel server and signs in.
        activity.etCode.setText("123456");
        activity.findViewById(R.id.text_connect_btn).performClick();
        Intent home = LauncherActivityTest.nextStarted(activity);
        assertEquals(OneUIActivity.class.getName(), home.getComponent().getClassName());
    }
}
