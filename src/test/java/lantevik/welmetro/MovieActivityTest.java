/*
 * Tests the movie path against the panel server. Before each test the account signs in and
 * ContentLoader fetches the movie lists, and the test waits for the code that onEnd reports.
 * playFirstMovie walks the Movies grid to the details screen and its play button, returning the
 * ExoPlayerActivity intent. The tests then run that intent as plain playback, in
 * picture-in-picture, against a stopped server, and as a second play that must resume. idle, 100
 * ms of looper time plus a 20 ms sleep, is the unit every wait here is counted in.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import app.iptv.loader.ContentLoader;
import interfaces.ResultCallback;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.MovieActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Movies: the grid, the details screen with its images and the player's URL; a second play resumes; picture-in-picture
 * keeps the movie playing; a movie none of whose formats plays ends with the error.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

    @Rule
    public final SignInActivityTest account = new SignInActivityTest();

    /** Signs in as active/pass1 and loads the movie lists as the home's Movies tile does. */
    @Before
    public void signInAndLoadMovies() throws Exception {
        var signIn = account.signIn("active", "pass1");
        LauncherActivityTest.nextStarted(signIn);
        // A one-element array lets the anonymous callback write back; null means onEnd has not run
        // yet.
        String[] result = {null};
        new ContentLoader(signIn, new ResultCallback() {
            public void onStart() {
            }

            public void onEnd(String code, String message) {
                result[0] = code;
            }
        }, 1).execute();
        // Up to 200 idles, then onEnd's code must be "1"; any other code or no answer fails the
        // setup.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            idle();
        }
        assertEquals("1", result[0]);
    }

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Opens Movies, taps the first card of "Action", then play on the details screen. */
    Intent playFirstMovie() throws InterruptedException {
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent().putExtra("pageType", "online")).setup().get();
        RecyclerView grid = movies.movieRecycler;
        // Waits up to 100 idles for the adapter to exist and hold at least one row.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            idle();
        }
        // A RecyclerView creates view holders only when measured and laid out, so an exact
        // 1920x1080 layout makes position 0 exist before it is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        CatchUpActivityTest.clickable(grid.findViewHolderForAdapterPosition(0).itemView).performClick();
        Intent details = LauncherActivityTest.nextStarted(movies);
        assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
        // The first card of the first category must be stream 1001.
        assertEquals("1001", details.getStringExtra("stream_id"));

        DetailsMovieActivity screen = Robolectric.buildActivity(DetailsMovieActivity.class, details).setup().get();
        // Play is pressed only after tmdbId fills, or after 100 idles, so the details have had
        // time to load.
        for (int i = 0; i < 100 && screen.tmdbId.isEmpty(); i++) {
            idle();
        }
        screen.findViewById(R.id.btn_play).performClick();
        return LauncherActivityTest.nextStarted(screen);
    }

    @Test
    public void detailsLoadPosterAndBackdropFromThePanel() throws InterruptedException {
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, new Intent()
                .putExtra("stream_id", "1001").putExtra("stream_name", "Fast Road")).setup().get();
        ImageView backdrop = details.findViewById(R.id.iv_details_backdrop);
        Wait.until(() -> details.poster.getDrawable() instanceof BitmapDrawable
                && backdrop.getDrawable() instanceof BitmapDrawable);
        assertEquals(90, ((BitmapDrawable) details.poster.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void movieFromGridPlaysItsUrl() throws InterruptedException {
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, playFirstMovie()).setup().get();
        // One idle lets the player take its media item before the URL is read.
        idle();
        assertEquals(account.panel.baseUrl() + "movie/active/pass1/1001.mp4",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void pictureInPictureKeepsTheMoviePlaying() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<ExoPlayerActivity> screen = Robolectric.buildActivity(ExoPlayerActivity.class, playFirstMovie())
                .create().start().resume();
        // The stand-in's clip is short: the player's updates are taken one at a time until it plays.
        for (int i = 0; i < 5000 && !screen.get().player.isPlaying(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                Thread.sleep(2);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(screen.get().player.isPlaying());
        // Home: the player goes into picture-in-picture and then gets its pause callback.
        screen.userLeaving().pause();
        assertTrue(screen.get().isInPictureInPictureMode());
        // playWhenReady must still be true after the pause, so the pause has not stopped the
        // movie.
        assertTrue(screen.get().player.getPlayWhenReady());
    }

    @Test
    public void movieWhoseFormatsAllFailEndsWithTheError() throws InterruptedException {
        Intent play = playFirstMovie();
        // The server is stopped after the intent is built but before the player starts, so every
        // format's request fails.
        account.panel.stop();
        Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        // String.valueOf turns a missing toast into "null", which does not start with Failed, so
        // the wait keeps going instead of throwing.
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
    }

    @Test
    public void secondPlayResumesWhereTheFirstStopped() throws InterruptedException {
        // A title with an apostrophe, which the saved position is stored and looked up under.
        Intent play = playFirstMovie().putExtra("movie_title", "Fast Road's Cut");
        ActivityController<ExoPlayerActivity> first = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        idle();
        // Seeks to 700 ms, which the second player must start at.
        first.get().player.seekTo(700);
        // The lifecycle runs in its real order through destroy, the path the first player leaves
        // by before the second is built.
        first.pause().stop().destroy();

        // Read before the main looper runs again: the position the second player was told to start at.
        ExoPlayerActivity second = Robolectric.buildActivity(ExoPlayerActivity.class, play).create().get();
        assertEquals(700, second.player.getCurrentPosition());
    }

    @Test
    public void recentlyAddedListsEachMovieOnce() throws InterruptedException {
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent().putExtra("pageType", "online")).setup().get();
        // More than three categories must load so that index 2 exists, and the test takes that one
        // as Recently added.
        Wait.until(() -> movies.categories.size() > 3);
        String recentlyAdded = movies.categories.get(2).categoryName;
        Wait.until(() -> LiveTvActivityTest.click(movies.categoryRecycler, recentlyAdded));
        // Each layout that shows the grid's end asks for the next page, as a scroll to the end does.
        for (int i = 0; i < 20; i++) {
            movies.movieRecycler.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            movies.movieRecycler.layout(0, 0, 1920, 1080);
            idle();
        }
        // After all twenty rounds the list must still hold exactly 3 movies, so no page is
        // appended twice.
        assertEquals(3, movies.movies.size());
    }
}
