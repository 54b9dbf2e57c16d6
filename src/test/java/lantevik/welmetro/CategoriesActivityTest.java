/*
 * Checks the EPG category screen: before each test the user signs in and live TV is loaded through
 * the catch-up helpers, then the guide theme and time format preferences are set. openGuide types
 * a query into the category search, waits until exactly one category remains and taps it. One test
 * checks which guide screen and category that opens; the other builds that guide and checks the
 * shape of its first programme row.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.file.Path;

import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.EPGOneActivity;

import panel.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EPG categories: the one row a search leaves opens its own guide, whose rows show the programmes' times. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    PanelServer panel;

    @Before
    public void signInWithGuideOne() throws Exception {
        panel = new PanelServer(Path.of("stubs/panel/panel.json"), 0);
        CatchUpActivityTest.signInAndLoadLive(panel);
        // Written after sign-in and before any categories screen is built, so every screen in
        // these tests starts with guide theme 1 and time_format true.
        RuntimeEnvironment.getApplication().getSharedPreferences("APPLICATION_ID_sp_welmetro", 0)
                .edit().putInt("is_theme_epg", 1).putBoolean("time_format", true).commit();
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    /** Types the query into the category search and taps the one row left; returns the guide it starts. */
    static Intent openGuide(String query) throws InterruptedException {
        CategoriesActivity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The adapter stays null until the categories have loaded, so it is awaited before its
        // count can be read.
        Wait.until(() -> categories.categoryAdapter != null);
        ((EditText) categories.findViewById(R.id.et_search)).setText(query);
        // Waiting for exactly one row makes row 0 the searched category when tapFirstRow taps it.
        Wait.until(() -> categories.categoryAdapter.getItemCount() == 1);
        return CatchUpActivityTest.tapFirstRow(categories, R.id.rv_streamList);
    }

    @Test
    public void searchedCategoryOpensItsOwnGuide() throws InterruptedException {
        // The lower-case "sport" must still leave "Sports", so the search matches regardless of
        // case.
        Intent guide = openGuide("sport");
        assertEquals(EPGOneActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("Sports", guide.getStringExtra("cat_name"));
    }

    @Test
    public void guideRowsShowProgrammeTimesInTheUsersFormat() throws InterruptedException {
        EPGOneActivity guide = Robolectric.buildActivity(EPGOneActivity.class, openGuide("news")).setup().get();
        LinearLayout rows = guide.findViewById(R.id.ll_epg_list);
        Wait.until(() -> rows.getChildCount() > 0);
        String row = ((TextView) rows.getChildAt(0)).getText().toString();
        // Each time is two digits, a colon and two digits, joined by " - ", then two spaces and
        // the programme title.
        assertTrue(row, row.matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d  Noon News"));
    }
}
