package app.executor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.theme.ThemeEngine;

import java.util.Locale;
import java.util.Random;

import app.dns.DnsCache;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.MyApplication;
import lantevik.welmetro.activity.PlaylistActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SingleStreamActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;
import lantevik.welmetro.activity.ui.GlossyActivity;
import lantevik.welmetro.activity.ui.HalloweenActivity;
import lantevik.welmetro.activity.ui.MovieUiActivity;
import lantevik.welmetro.activity.ui.OneUIActivity;
import lantevik.welmetro.activity.ui.RamadanActivity;
import lantevik.welmetro.activity.ui.SportsActivity;
import lantevik.welmetro.activity.ui.VUIActivity;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import prefs.AppPreferences;

/**
 * App-wide helpers: the shared Random, the HTTP calls to the Xtream panel, the app panel and TMDB
 * (all through DnsCache's client), the form bodies they send, the screen backgrounds, the home
 * navigation and a few player readings.
 */
public final class AppHelper {

    public static final Random random = new Random();

    /** Home screens by the is_theme preference (0 to 7). */
    private static final Class<?>[] HOMES = {
            OneUIActivity.class, BlackPantherActivity.class, GlossyActivity.class, HalloweenActivity.class,
            MovieUiActivity.class, RamadanActivity.class, SportsActivity.class, VUIActivity.class
    };

    /** Screen backgrounds by theme page (0 default, 1 green, 2 pink, 3 purple). */
    private static final int[] BACKGROUNDS = {
            R.drawable.placeholder_empty, R.drawable.placeholder_green, R.drawable.placeholder_pink,
            R.drawable.placeholder_purple
    };

    private AppHelper() {
    }

    // ---- HTTP ----

    /**
     * A fixed host the code names (app panel, TMDB, DNS-over-HTTPS, speed test, terms page) goes to
     * the server of the "panel_host" setting when one is set, e.g. "http://127.0.0.1:8080/" for a
     * local panel; unset, the url is kept.
     */
    public static String host(String url) {
        String base = MyApplication.instance.getSharedPreferences("APPLICATION_ID_sp_welmetro", Context.MODE_PRIVATE)
                .getString("panel_host", "");
        return base.isEmpty() ? url : base + url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
    }

    /** POSTs body to url and returns the response text, or "" when the call fails. */
    public static String postRequest(String url, RequestBody body) {
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            try (Response response = DnsCache.getClient().newCall(request).execute()) {
                return response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String request(String url, RequestBody body) {
        return postRequest(url, body);
    }

    public static String doInBackground_json(String url, RequestBody body) {
        return postRequest(url, body);
    }

    /** GETs a TMDB url with the api_key query parameter; "" when the call fails. */
    public static String fetchWithApiKey(String url, String apiKey) {
        try {
            Request request = new Request.Builder()
                    .url(url + (url.contains("?") ? "&" : "?") + "api_key=" + apiKey).get().build();
            try (Response response = DnsCache.getClient().newCall(request).execute()) {
                return response.body() != null ? response.body().string() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String doInBackground_tmdb(String url, String apiKey) {
        return fetchWithApiKey(url, apiKey);
    }

    /** Login form of player_api.php: username and password. */
    public static RequestBody buildUrl(String username, String password) {
        return new FormBody.Builder().add("username", username).add("password", password).build();
    }

    /** player_api.php form for an action, e.g. get_live_streams. */
    public static RequestBody getApiRequest(String action, String username, String password) {
        return new FormBody.Builder().add("username", username).add("password", password)
                .add("action", action).build();
    }

    public static RequestBody buildParams(String action, String username, String password) {
        return getApiRequest(action, username, password);
    }

    /** player_api.php form for an action with one more parameter, e.g. get_short_epg with stream_id. */
    public static RequestBody buildEpgRequest(String action, String key, String value, String username, String password) {
        return new FormBody.Builder().add("username", username).add("password", password)
                .add("action", action).add(key, value).build();
    }

    // ---- Text ----

    /** A field error message, shown in red. */
    public static CharSequence errorText(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.RED), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static CharSequence toErrorText(String message) {
        return errorText(message);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /** Names of adult categories and titles, which are hidden from lists or locked. */
    public static boolean isAdult(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("18+");
    }

    public static Boolean isLocked(String name) {
        return isAdult(name);
    }

    public static boolean isSupported(String name) {
        return isAdult(name);
    }

    // ---- Backgrounds ----

    /** The screen background of the theme page chosen in the interface settings. */
    public static int getBackground(Context context) {
        int page = new ThemeEngine(context).getThemePage();
        return BACKGROUNDS[page >= 0 && page < BACKGROUNDS.length ? page : 0];
    }

    public static int getBackgroundRes(Context context) {
        return getBackground(context);
    }

    public static int getThemeBackground(Context context) {
        return getBackground(context);
    }

    /** One of the screen backgrounds, picked at random. */
    public static int pickRandom(Context context) {
        return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
    }

    // ---- Navigation ----

    /**
     * Opens the home of the stored login type (playlist, single stream, local videos, or the
     * is_theme home for one_ui and stream) as a new task, and closes the calling screen. Without
     * a login the player selection opens.
     */
    public static void openMainScreen(Activity activity) {
        AppPreferences preferences = new AppPreferences(activity, 24);
        Class<?> home;
        switch (preferences.getLoginType()) {
            case "playlist":
                home = PlaylistActivity.class;
                break;
            case "single_stream":
                home = SingleStreamActivity.class;
                break;
            case "videos":
                home = LocalStorageActivity.class;
                break;
            case "one_ui":
            case "stream":
                int theme = preferences.sharedPreferences.getInt("is_theme", 0);
                home = HOMES[theme >= 0 && theme < HOMES.length ? theme : 0];
                break;
            default:
                home = SelectPlayerActivity.class;
                break;
        }
        Intent intent = new Intent(activity, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openNextScreen(Activity activity) {
        openMainScreen(activity);
    }

    public static void openHome(Activity activity) {
        openMainScreen(activity);
    }

    /** The Home key of a screen. */
    public static void goHome(Activity activity) {
        openMainScreen(activity);
    }

    public static void handleHome(Activity activity) {
        openMainScreen(activity);
    }

    public static void handleHomeKey(Activity activity) {
        openMainScreen(activity);
    }

    public static void showExit(Activity activity) {
        openMainScreen(activity);
    }

    public static void showMenu(Activity activity) {
        openMainScreen(activity);
    }

    // ---- Player ----

    /** The music stream's maximum volume when max is true, else its current volume. */
    public static int getVolume(Context context, boolean max, AudioManager audioManager) {
        return max ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The format's display aspect ratio; 16:9 while there is no video format (audio only, or not known yet). */
    public static Rational getAspectRatio(Format format) {
        if (format == null) return new Rational(16, 9);
        int width = format.pixelWidthHeightRatio > 0 ? Math.round(format.width * format.pixelWidthHeightRatio) : format.width;
        return new Rational(width, format.height);
    }

    /** Text of the playing video (or, with audio true, audio) format for the info panel. */
    public static String getStreamInfo(ExoPlayer player, boolean audio) {
        Format format = player == null ? null : audio ? player.getAudioFormat() : player.getVideoFormat();
        if (format == null) {
            return audio ? "Audio: N/A\n" : "Video Resolution: N/A\n\nVideo Frame Rate: N/A\n\nVideo MIME Type: N/A\n";
        }
        if (audio) {
            return "Audio Sample Rate: " + format.sampleRate + "\n\nAudio Channels: " + format.channelCount
                    + "\n\nAudio MIME Type: " + format.sampleMimeType + "\n";
        }
        return "Video Resolution: " + format.width + "x" + format.height
                + "\n\nVideo Frame Rate: " + (format.frameRate > 0 ? String.valueOf(format.frameRate) : "N/A")
                + "\n\nVideo MIME Type: " + format.sampleMimeType + "\n";
    }
}
