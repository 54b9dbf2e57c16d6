/*
 * Drives one movie download end to end: sign in, tap download on a details screen, run the
 * DownloadService that click queued, then open DownloadActivity, tap its only row and read the
 * file back through the player's own data source. Each step needs the one before it: the service
 * needs the signed-in session, the list needs the database row the service wrote, and the player
 * intent comes from the row click. The test passes only if the bytes read back equal the ones the
 * panel serves for the same movie.
 */
package lantevik.welmetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.DownloadService;
import lantevik.welmetro.activity.ExoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A movie downloaded from the panel stand-in is listed in DownloadActivity and plays back decrypted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    /**
     * The rule supplies the signIn call, the panel server whose base URL the last check reads, and
     * the preferences.
     */
    @Rule
    public final SignInActivityTest session = new SignInActivityTest();

    @Test
    public void downloadedMovieIsListedAndReadsBackDecrypted() throws Exception {
        // The result of signIn is polled only until it starts its next screen, so the account is
        // signed in before the details screen is built.
        LauncherActivityTest.nextStarted(session.signIn("active", "pass1"));

        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, new Intent()
                .putExtra("stream_id", "1001").putExtra("stream_name", "Fast Road")
                .putExtra("stream_icon", "").putExtra("stream_rating", "7.1")).setup().get();
        View download = details.findViewById(R.id.btn_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        // Robolectric never runs a started service by itself, so the intent the click queued is
        // taken and the service is built and started by hand.
        Intent start = shadowOf(details).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // All three conditions must hold together: the service has finished, its URL queue is
        // empty and the database holds exactly one download.
        Wait.until(() -> service.isFinished && DownloadService.urlList.isEmpty() && details.dbHelper.getDownloads().size() == 1);

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        Wait.until(() -> downloads.recyclerView.getAdapter() != null && downloads.recyclerView.getChildCount() == 1);
        assertEquals("Fast Road", downloads.arrayList.get(0).name);
        downloads.recyclerView.getChildAt(0).performClick();
        Intent play = LauncherActivityTest.nextStarted(downloads);
        assertEquals("download", play.getStringExtra("player_type"));

        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).create().get();
        // The factory from the player activity is used, so the bytes pass through whatever that
        // factory applies to the stored file.
        DataSource source = player.dataSourceFactory.createDataSource();
        source.open(new DataSpec(Uri.parse(play.getStringExtra("video_url"))));
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the data, so the loop gathers the whole file in
        // 4096-byte chunks.
        for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; ) {
            plain.write(buffer, 0, n);
        }
        source.close();
        // The same movie URL the player would stream gives the reference bytes for the array
        // comparison.
        try (InputStream served = new URL(session.panel.baseUrl() + "movie/active/pass1/1001.mp4").openStream()) {
            assertArrayEquals(served.readAllBytes(), plain.toByteArray());
        }
    }
}
