/*
 * Runs a grid of up to four independent ExoPlayer instances, each with its own player view,
 * progress bar, placeholder, picker launcher and long-press menu, all held in parallel fields
 * numbered 1 to 4. onCreate wires the views, registers one result launcher per screen and hides
 * screens according to the stored layout. selectGroup then launches a picker whose result callback
 * receives the screen's 0-based index. Screens are numbered 1 to 4 by selectGroup and selectScreen
 * but 0 to 3 by closeScreen and the callbacks, so callers must convert. A player field is null
 * while its screen is closed, so a second close finds nothing to release.
 */
package lantevik.welmetro.activity;

import app.handlers.MultipleScreenClickListener;
import app.handlers.MultipleScreenListener;
import app.handlers.MultipleScreenLongClickListener;
import app.handlers.PlayerResultCallback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.PlayerAPI;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import prefs.AppPreferences;

import lantevik.welmetro.R;

/**
 * Up to four players at once, laid out by screen_data (1 shows two screens, 2 three, 3 to 5 all
 * four). A screen's placeholder picks a channel through FilterActivity (FilterPlaylistActivity for
 * playlists) and PlayerResultCallback plays it; every player starts muted and a tap on a screen
 * gives it the sound. A long press offers the screen's menu: another channel, or close.
 */
public class MultipleScreenActivity extends BaseActivity {

    /**
     * One cookie store for the whole class, created once per process; onCreate installs it as the
     * JVM-wide default CookieHandler, so connections made through HttpURLConnection, which reads
     * the default handler, share its cookies.
     */
    public static final CookieManager cookieManager = new CookieManager();

    public AppPreferences config;
    /**
     * Set to true by playStream when a new player on screen 1 starts loading.
     */
    public boolean isLoading = false;
    /** True on TV boxes, which have no headphones to unplug; the players pause on unplug otherwise. */
    public boolean isTvBox;
    /**
     * Both factories are built once in onCreate and reused by the players and media sources that
     * playStream and buildMediaItem create, so playStream must not run before onCreate.
     */
    public RenderersFactory renderersFactory;
    public ExtractorsFactory extractorsFactory;

    /**
     * Each field is null while its screen is closed; closeScreen clears it before releasing and
     * playStream right after, so no released player stays reachable through a field.
     */
    public ExoPlayer player1;
    public ExoPlayer player2;
    public ExoPlayer player3;
    public ExoPlayer player4;
    public PlayerView playerView1;
    public PlayerView playerView2;
    public PlayerView playerView3;
    public PlayerView playerView4;
    public ProgressBar progressBar1;
    public ProgressBar progressBar2;
    public ProgressBar progressBar3;
    public ProgressBar progressBar4;
    /**
     * A placeholder covers an empty screen; closeScreen shows it again and playStream hides screen
     * 1's before its player starts.
     */
    public View placeholder1;
    public View placeholder2;
    public View placeholder3;
    public View placeholder4;

    /** Per screen: the channel picker launcher, the screen's index, its menu entries and their adapter. */
    public ActivityResultLauncher<Intent> screen1Launcher;
    public ActivityResultLauncher<Intent> screen2Launcher;
    public ActivityResultLauncher<Intent> screen3Launcher;
    public ActivityResultLauncher<Intent> screen4Launcher;
    /**
     * These indexes are 0-based, matching PlayerResultCallback and closeScreen rather than the
     * 1-based numbers that selectGroup and selectScreen take.
     */
    public int screen1Index = 0;
    public int screen2Index = 1;
    public int screen3Index = 2;
    public int screen4Index = 3;
    /**
     * Each screen gets its own list from menuItems and an adapter over it, so showScreenMenu can
     * be handed the pair for one screen.
     */
    public ArrayList<String> screen1Items;
    public ArrayList<String> screen2Items;
    public ArrayList<String> screen3Items;
    public ArrayList<String> screen4Items;
    public ArrayAdapter<String> screen1Adapter;
    public ArrayAdapter<String> screen2Adapter;
    public ArrayAdapter<String> screen3Adapter;
    public ArrayAdapter<String> screen4Adapter;

    static {
        // Cookies are accepted only from the host that served the response; the policy is set when
        // the class loads, before any instance can install the manager.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the activity to landscape for its whole life, however the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.hideStatusBar(this);
        ActivityWindowHelper.keepScreenOn(this);

        // Compared by identity: another activity with its own cookie manager may have become the
        // default, and opening this screen puts this one back.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        config = new AppPreferences(this, 24);
        isTvBox = DeviceUtils.isTvBox(this);
        renderersFactory = new DefaultRenderersFactory(this);
        extractorsFactory = new DefaultExtractorsFactory();

        // The view ids follow PlayerResultCallback: screen 2 is playerTwo, 3 playerFour, 4 playerThree.
        playerView1 = findViewById(R.id.player_view);
        playerView2 = findViewById(R.id.playerTwo);
        playerView3 = findViewById(R.id.playerFour);
        playerView4 = findViewById(R.id.playerThree);
        progressBar1 = findViewById(R.id.pv_progress_1);
        progressBar2 = findViewById(R.id.pv_progress_2);
        progressBar3 = findViewById(R.id.pv_progress_3);
        progressBar4 = findViewById(R.id.pv_progress_4);
        placeholder1 = findViewById(R.id.pv_placeholder_1);
        placeholder2 = findViewById(R.id.pv_placeholder_2);
        placeholder3 = findViewById(R.id.pv_placeholder_3);
        placeholder4 = findViewById(R.id.pv_placeholder_4);

        // Launchers must be registered during onCreate, before the activity starts; each callback
        // is bound to its screen's 0-based index, so screen1Launcher delivers results for index 0.
        screen1Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlayerResultCallback(this, 0));
        screen2Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlayerResultCallback(this, 1));
        screen3Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlayerResultCallback(this, 2));
        screen4Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PlayerResultCallback(this, 3));
        screen1Items = menuItems();
        screen2Items = menuItems();
        screen3Items = menuItems();
        screen4Items = menuItems();
        screen1Adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screen1Items);
        screen2Adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screen2Items);
        screen3Adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screen3Items);
        screen4Adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, screen4Items);

        // Screen containers and placeholders get separate listeners: screen i gets click and
        // long-click code i, its placeholder click code 4 + i, so codes 0 to 3 come from screens
        // and 4 to 7 from placeholders.
        int[] screens = {R.id.screen_1, R.id.screen_2, R.id.screen_3, R.id.screen_4};
        View[] placeholders = {placeholder1, placeholder2, placeholder3, placeholder4};
        for (int i = 0; i < 4; i++) {
            findViewById(screens[i]).setOnClickListener(new MultipleScreenClickListener(this, i));
            findViewById(screens[i]).setOnLongClickListener(new MultipleScreenLongClickListener(this, i));
            placeholders[i].setOnClickListener(new MultipleScreenClickListener(this, 4 + i));
        }

        // A missing value reads as 5, which, like every value other than 1 and 2, leaves all four
        // screens shown; 1 hides the whole bottom row, 2 only screen 4.
        int layout = config.sharedPreferences.getInt("screen_data", 5);
        if (layout == 1) {
            findViewById(R.id.ll_screen_bottom).setVisibility(View.GONE);
        } else if (layout == 2) {
            findViewById(R.id.screen_4).setVisibility(View.GONE);
        }
        // Initial focus goes to the first placeholder so D-pad navigation has a starting point on
        // an empty grid.
        placeholder1.requestFocus();
    }

    /**
     * Builds a fresh list per call; the order matters, as showScreenMenu treats position 0 as
     * change channel and any other position as close.
     */
    public final ArrayList<String> menuItems() {
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.lbl_change_channel));
        items.add(getString(R.string.lbl_close_screen));
        return items;
    }

    /** Opens the channel picker of screen (1 to 4); its PlayerResultCallback plays the pick. */
    public final void selectGroup(int screen) {
        // Any login type other than "playlist" opens FilterActivity.
        Class<?> picker = config.getLoginType().equals("playlist") ? FilterPlaylistActivity.class : FilterActivity.class;
        Intent intent = new Intent(this, picker);
        // Any screen number other than 1, 2 or 3, including 0 or 5, goes to screen 4's launcher.
        switch (screen) {
            case 1 -> screen1Launcher.launch(intent);
            case 2 -> screen2Launcher.launch(intent);
            case 3 -> screen3Launcher.launch(intent);
            default -> screen4Launcher.launch(intent);
        }
    }

    /** Gives the sound to screen (1 to 4) and mutes the others. */
    public final void selectScreen(int screen) {
        // For selectScreen(3), index 2 gets volume 1 and the rest 0; a number outside 1 to 4 mutes
        // every player, as i never equals screen - 1.
        ExoPlayer[] players = {player1, player2, player3, player4};
        for (int i = 0; i < players.length; i++) {
            // Closed screens have no player and are skipped.
            if (players[i] != null) {
                players[i].setVolume(i == screen - 1 ? 1f : 0f);
            }
        }
    }

    /**
     * The menu of one screen: entry 0 picks another channel through holder, entry 1 closes the
     * screen (its player is released, the placeholder and an empty name come back).
     */
    public final void showScreenMenu(ActivityResultLauncher<Intent> holder, int index, ArrayList<String> items, int viewId, int nameViewId, ArrayAdapter<String> adapter) {
        // The dialog lists the entries of the given adapter; index is the 0-based screen and is
        // turned into the 1-based number selectGroup expects.
        new AlertDialog.Builder(this)
                .setAdapter(adapter, (dialog, which) -> {
                    if (which == 0) {
                        selectGroup(index + 1);
                        return;
                    }
                    // Any entry other than 0 closes the screen, and the text view named by
                    // nameViewId is cleared.
                    closeScreen(index);
                    ((TextView) findViewById(nameViewId)).setText("");
                })
                .show();
    }

    /** Releases the player of screen index (0 to 3); its placeholder covers the view again. */
    public final void closeScreen(int index) {
        // The field is taken and cleared in one step, so afterwards selectScreen skips this screen
        // and a second closeScreen finds nothing to release.
        ExoPlayer player;
        switch (index) {
            case 0 -> { player = player1; player1 = null; }
            case 1 -> { player = player2; player2 = null; }
            case 2 -> { player = player3; player3 = null; }
            // Any index above 2 empties screen 4, but the arrays below are indexed directly, so
            // index must stay within 0 to 3.
            default -> { player = player4; player4 = null; }
        }
        if (player != null) {
            // Playback is stopped before the player frees its resources; after release it must not
            // be used again.
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
        }
        View[] placeholders = {placeholder1, placeholder2, placeholder3, placeholder4};
        int[] logos = {R.id.pv_logo_1, R.id.pv_logo_2, R.id.pv_logo_3, R.id.pv_logo_4};
        int[] controllers = {R.id.pv_controller_1, R.id.pv_controller_2, R.id.pv_controller_3, R.id.pv_controller_4};
        // INVISIBLE keeps the logo's space in the layout, while GONE removes the controller from
        // it.
        placeholders[index].setVisibility(View.VISIBLE);
        findViewById(logos[index]).setVisibility(View.INVISIBLE);
        findViewById(controllers[index]).setVisibility(View.GONE);
    }

    /** The URL of a picked stream: a playlist's stream id is its URL, a panel's is a live id. */
    public final String getFileSearchFromName(String streamId) {
        // Null and empty ids come back unchanged, so callers get null or "" rather than a URL
        // built from nothing.
        if (streamId == null || streamId.isEmpty() || config.getLoginType().equals("playlist")) {
            return streamId;
        }
        // Builds the live URL from the stored server, credentials and stream id, passing "m3u8" to
        // getOutputFormat and an empty last argument.
        return PlayerAPI.getLiveURL(config.getServerUrl(), config.getOutputFormat("m3u8"), config.getUserName(),
                config.getUserPassword(), streamId, "");
    }

    public final MediaSource buildMediaItem(Uri uri) {
        // A new source factory per call, sharing the extractors factory from onCreate; the source
        // type is inferred from the URI.
        return new DefaultMediaSourceFactory(this, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /** Plays url on screen 1, muted like the other screens, replacing what it played. */
    public final void playStream(String url) {
        // A null or empty URL leaves screen 1 as it was.
        if (url == null || url.isEmpty()) {
            return;
        }
        placeholder1.setVisibility(View.GONE);
        // The old player is released before a new one is built, so screen 1 never holds two
        // players at once.
        if (player1 != null) {
            player1.setPlayWhenReady(false);
            player1.stop();
            player1.release();
            player1 = null;
        }
        isLoading = true;
        // Built with the shared renderers and extractors factories.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));
        player1 = builder.build();
        player1.setHandleAudioBecomingNoisy(!isTvBox);
        playerView1.setPlayer(player1);
        playerView1.setUseController(true);
        // Focus moves to the view so key events reach its controller.
        playerView1.requestFocus();
        playerView1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Listener code 0 ties the listener's callbacks to the first screen.
        player1.addListener(new MultipleScreenListener(this, 0));
        player1.setMediaSource(buildMediaItem(Uri.parse(url)));
        player1.prepare();
        // Playback starts once ready, but at volume 0; the screen stays silent until
        // selectScreen(1) gives it the sound.
        player1.setPlayWhenReady(true);
        player1.setVolume(0f);
    }

    @Override
    public final void onDestroy() {
        // Releases every player still open before the activity goes; closed screens are skipped
        // inside closeScreen.
        for (int i = 0; i < 4; i++) {
            closeScreen(i);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down closes the activity, and returning true keeps the event from the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
