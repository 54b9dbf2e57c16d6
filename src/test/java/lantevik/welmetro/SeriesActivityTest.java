/*
 * Follows a series from the grid to an episode and back. The test signs in, loads the series data,
 * opens the first card's details, picks season 2 and its first episode, and checks the episode URL
 * that the player receives. A fresh SeriesActivity then shows the watched series under a category
 * read from its seasonItems at index 1. Each step waits on data that arrives after setup.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.SeriesActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;

import model.SeriesEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Series: a card of the grid, its second season, the episode URL the player receives, then the series in recents. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    @Rule
    public final SignInActivityTest account = new SignInActivityTest();

    @Test
    public void episodeOfSecondSeasonPlaysItsUrlAndGoesToRecents() throws Exception {
        Intent homeIntent = LauncherActivityTest.nextStarted(account.signIn("active", "pass1"));
        OneUIActivity home = Robolectric.buildActivity(OneUIActivity.class, homeIntent).setup().get();
        home.loadSeriesData();
        // The date_series stamp appears once the series are loaded, so SeriesActivity can read
        // them.
        Wait.until(() -> !account.prefs.getString("date_series", "").isEmpty());

        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        RecyclerView grid = series.episodesList;
        Wait.until(() -> grid.getAdapter() != null);
        grid.measure(0, 0);
        // A 1920 by 1080 layout creates the view holder for position 0.
        grid.layout(0, 0, 1920, 1080);
        // The click goes to in_grid_layout inside the card, not to the row's root view.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.in_grid_layout).performClick();
        Intent detailsIntent = LauncherActivityTest.nextStarted(series);
        assertEquals("Office Days", detailsIntent.getStringExtra("stream_name"));

        DetailsSeriesActivity details = Robolectric.buildActivity(DetailsSeriesActivity.class, detailsIntent).setup().get();
        // The label comes from the string resource plus " 2", so the test follows the label text
        // in any locale.
        String season2 = details.getString(R.string.lbl_season) + " 2";
        Wait.until(() -> LiveTvActivityTest.click(details.findViewById(R.id.rv_seasons), season2));
        Wait.until(() -> LiveTvActivityTest.click(details.findViewById(R.id.rv_episodes), "Office Days S02E01"));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class,
                LauncherActivityTest.nextStarted(details)).setup().get();
        Wait.until(() -> player.player.getCurrentMediaItem() != null);
        // The URL is the base URL plus series/user/password/episodeId.mp4, here with episode
        // 50021.
        assertEquals(account.panel.baseUrl() + "series/active/pass1/50021.mp4",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());

        SeriesActivity again = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        Wait.until(() -> !again.episodeItems.isEmpty());
        // The category at index 1 of seasonItems is taken as the recently watched one, and its
        // name is clicked in seriesList.
        String recentlyWatched = again.seasonItems.get(1).categoryName;
        Wait.until(() -> LiveTvActivityTest.click(again.seriesList, recentlyWatched));
        // Waits for the list to narrow to the single watched series.
        Wait.until(() -> again.episodeItems.size() == 1);
        assertEquals("Office Days", ((SeriesEntry) again.episodeItems.get(0)).name);
    }
}
