/*
 * Covers two search paths. The first signs in, loads movies on the home and searches the cached
 * movies by a fragment of their name. The second loads live data, opens search from the live
 * player's icon and taps the first result. The page extra tells SearchActivity which content to
 * search: "Movie" is set directly, and "Live" comes from the player. Opening a found channel sets
 * the shared PlaybackState queue and position, which the last assertion reads.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import app.welmetro.adapter.CardGridAdapter;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import model.MovieItem;
import state.PlaybackState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Movies loaded on the home, and channels from the live screen, are found on the search screen by part of their name. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final SignInActivityTest signIn = new SignInActivityTest();

    @Test
    public void cachedMoviesAreFoundByPartOfTheirName() throws InterruptedException {
        Intent homeIntent = LauncherActivityTest.nextStarted(signIn.signIn("active", "pass1"));
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class, homeIntent).setup().get();
        // The date_movies stamp appears once the movies are loaded, so waiting for it keeps the
        // search from reading an empty cache.
        home.loadMovieData();
        Wait.until(() -> !signIn.prefs.getString("date_movies", "").isEmpty());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("page", "Movie")).setup().get();
        // The upper-case query still finds "Fast Road", so the match ignores case.
        search.searchInput.setText("ROAD");
        search.findViewById(R.id.iv_search).performClick();
        // The results adapter is set only when the search finishes.
        Wait.until(() -> search.resultsList.getAdapter() != null);

        assertEquals(View.VISIBLE, search.resultsList.getVisibility());
        CardGridAdapter found = (CardGridAdapter) search.resultsList.getAdapter();
        // Two movies contain "road", and "Fast Road" is listed first.
        assertEquals(2, found.getItemCount());
        assertEquals("Fast Road", ((MovieItem) found.items.get(0)).name);
    }

    @Test
    public void liveScreenSearchOpensTheFoundChannel() throws InterruptedException {
        CatchUpActivityTest.signInAndLoadLive(signIn.panel);
        Intent player = LauncherActivityTest.nextStarted(Robolectric.buildActivity(LiveTvActivity.class,
                new Intent().putExtra("pageType", "online")).setup().get());
        ExoPlayerLiveActivity live = Robolectric.buildActivity(ExoPlayerLiveActivity.class, player).setup().get();
        live.findViewById(R.id.iv_search).performClick();
        Intent page = LauncherActivityTest.nextStarted(live);
        // The player's search icon opens search with the page set to "Live".
        assertEquals("Live", page.getStringExtra("page"));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, page).setup().get();
        search.searchInput.setText("two");
        search.findViewById(R.id.iv_search).performClick();
        // tapFirstRow clicks the first result row and returns the intent that the click started.
        Intent found = CatchUpActivityTest.tapFirstRow(search, search.resultsList.getId());
        assertEquals(ExoPlayerLiveActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("online", found.getStringExtra("extra_live_page_type"));
        // "two" matched News Two, and opening it set the PlaybackState queue position to that
        // channel.
        assertEquals("News Two", PlaybackState.queue.get(PlaybackState.queueIndex).name);
    }
}
