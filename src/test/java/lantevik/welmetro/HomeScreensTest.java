/*
 * Runs several home variants from one signed-in intent and checks that a tile's first click loads
 * its section, while a later click opens that section's screen. A section counts as loaded when
 * its date key turns non-empty in the preferences. Because those preferences are shared, a home
 * built afterwards already shows the section as loaded. open builds a home with its started queue
 * cleared, and nextScreen polls for the next started screen. Long presses are read back through
 * the dialog DialogHelper keeps in a static field.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import dialogs.DialogHelper;

import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;
import lantevik.welmetro.activity.ui.GlossyActivity;
import lantevik.welmetro.activity.ui.MovieUiActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;
import lantevik.welmetro.activity.ui.RamadanActivity;
import lantevik.welmetro.activity.ui.SportsActivity;
import lantevik.welmetro.activity.ui.VUIActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signed in, each home's tiles load their section from the panel stand-in, show it loaded and open its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();
    /**
     * The intent the sign-in starts; every home in a test is built from it.
     */
    Intent home;

    @Before
    public void signInActive() throws Exception {
        // The dialog on screen is kept in a static field, which would outlive the last test's screens.
        DialogHelper.dialog = null;
        home = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
    }

    <T extends Activity> T open(Class<T> screen) {
        // The setup has to finish before the queue is cleared; otherwise what the home starts
        // during setup would be taken for the screen a later click opens.
        T activity = Robolectric.buildActivity(screen, home).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    void loaded(String key) throws InterruptedException {
        // A key that was never written reads as the empty default, so this waits until the section
        // has written its date.
        Wait.until(() -> !signIn.prefs.getString(key, "").isEmpty());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String nextScreen(Activity activity) throws InterruptedException {
        // Polls through the launcher test's helper, so a screen started from a background callback
        // is still caught.
        return LauncherActivityTest.nextStarted(activity).getComponent().getClassName();
    }

    static String dialogMessage() {
        // Reads whatever dialog DialogHelper last kept; a null or non-AlertDialog there fails the
        // test with an exception.
        return shadowOf((AlertDialog) DialogHelper.dialog).getMessage().toString();
    }

    @Test
    public void glossyLiveTileLoadsThenOpensLiveTvAndALongPressOffersItsReload() throws InterruptedException {
        GlossyActivity glossy = open(GlossyActivity.class);
        // The first click on an unloaded tile only starts loading; the second click, after loaded,
        // is the one that opens LiveTvActivity.
        glossy.findViewById(R.id.ll_live).performClick();
        loaded("date_tv");
        glossy.findViewById(R.id.ll_live).performClick();
        assertEquals(LiveTvActivity.class.getName(), nextScreen(glossy));
        glossy.findViewById(R.id.ll_live).performLongClick();
        assertEquals(glossy.getString(R.string.lbl_live_tv), dialogMessage());
    }

    @Test
    public void sportsMoviesTileLoadsThenOpensMovies() throws InterruptedException {
        SportsActivity sports = open(SportsActivity.class);
        sports.findViewById(R.id.ll_live_fav).performClick();
        loaded("date_movies");
        // An empty date row marks a loaded section; before loading, the row reads plz_select_date,
        // as the Ramadan test checks first.
        assertEquals("", text(sports, R.id.one_ui_movies_date_text));
        sports.findViewById(R.id.ll_live_fav).performClick();
        Intent movies = LauncherActivityTest.nextStarted(sports);
        assertEquals(MovieActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("online", movies.getStringExtra("pageType"));
    }

    @Test
    public void movieUiLoadsMoviesOpensThemAndSignsOut() throws InterruptedException {
        // Picasso takes its context from its provider, which the Maven build's manifest does not merge in.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // MovieUi starts loading movies on its own, so loaded is awaited without a tile click.
        MovieUiActivity movieUi = open(MovieUiActivity.class);
        loaded("date_movies");
        assertEquals("", text(movieUi, R.id.one_ui_movies_date_text));
        movieUi.findViewById(R.id.ll_movies).performClick();
        assertEquals(MovieActivity.class.getName(), nextScreen(movieUi));

        movieUi.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) DialogHelper.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(UsersListActivity.class.getName(), nextScreen(movieUi));
        // The default true makes a missing key fail the check, so the flag must really have been
        // written false.
        assertEquals(false, signIn.prefs.getBoolean("islogged", true));
    }

    @Test
    public void oneUiDateRowsShowWhichSectionsHaveLoaded() throws InterruptedException {
        // One OneUI instance loads the movies, and a second one is then built to show that the
        // date rows reflect the stored state when a home is created: movies loaded, series not.
        open(OneUIActivity.class).findViewById(R.id.ll_live_fav).performClick();
        loaded("date_movies");
        OneUIActivity oneUi = open(OneUIActivity.class);
        assertEquals("", text(oneUi, R.id.one_ui_movies_date_text));
        assertEquals(oneUi.getString(R.string.plz_select_date), text(oneUi, R.id.one_ui_series_date_text));
    }

    @Test
    public void ramadanBlackPantherAndVuiShowLoadedMoviesAndALongPressOffersTheirReload() throws InterruptedException {
        RamadanActivity ramadan = open(RamadanActivity.class);
        assertEquals(ramadan.getString(R.string.plz_select_date), text(ramadan, R.id.one_ui_movies_date_text));
        ramadan.findViewById(R.id.ll_live_fav).performClick();
        loaded("date_movies");
        // The movies were loaded by Ramadan, yet BlackPanther and VUI, built afterwards, must show
        // them as loaded too, through the shared preferences.
        for (Activity activity : new Activity[] {ramadan, open(BlackPantherActivity.class), open(VUIActivity.class)}) {
            assertEquals("", text(activity, R.id.one_ui_movies_date_text));
            // Only OneUI fills the account counts; the other homes don't show them.
            assertNull(activity.findViewById(R.id.one_ui_expired));
            activity.findViewById(R.id.ll_live_fav).performLongClick();
            assertEquals(activity.getString(R.string.lbl_movies), dialogMessage());
        }
    }
}
