package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import lantevik.welmetro.activity.DialogActivity;
import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A first start with no saved user: splash and intro clip, then DialogActivity, then SelectPlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** Runs the main looper until the activity starts another one, as the intro clip plays on its own thread. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started by " + activity.getClass().getSimpleName());
    }

    @Test
    public void firstStartEndsOnSelectPlayer() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent dialog = nextStarted(launcher);
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());

        DialogActivity router = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        Intent select = nextStarted(router);
        assertEquals(SelectPlayerActivity.class.getName(), select.getComponent().getClassName());
        Robolectric.buildActivity(SelectPlayerActivity.class, select).setup();
    }
}
