/*
 * Runs one network or file job in the background and reports to a listener whose type depends on
 * mode. checkExpiry calls the listener's onStart before the superclass step, runTask picks login,
 * panel or playlist work and turns any exception into "0", and onResult casts the listener back by
 * mode and passes the status with what the work left in the result fields. Those fields are
 * written only by the work methods and read only in onResult. items is never cleared, so running
 * the same instance twice would append to the first run's entries.
 */
package app.iptv.loader;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.dns.DnsCache;
import app.executor.AppHelper;
import app.executor.TaskExecutor;
import app.handlers.TrialAccountCallback;
import app.iptv.cache.StreamCache;
import app.item.UserItem;
import app.support.dispatch.ActionDispatcher;
import callback.ResponseHandler;
import lantevik.welmetro.activity.LauncherActivity;
import listeners.ItemsLoadListener;
import model.AuthRequest;
import model.AuthResult;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Logins, app panel requests and playlist downloads; the constructor chooses the mode.
 * Login: posts the credentials to the server's player_api.php and hands user_info/server_info to
 * a ResponseHandler. Panel (mode 1 pay_result, 2 activation code, 4 add_trial, 5 get_settings):
 * posts to the app panel and hands the account it returns on (for 5, its rows). Playlist: reads
 * an M3U from a URL or a picked file and stores its entries under json_playlist.
 */
public class SaveTask extends TaskExecutor {

    private static final String PANEL_URL = "https://admin.portal.example/api";
    /**
     * Modes 1, 2, 4 and 5 have no constant; every mode other than LOGIN and PLAYLIST runs panel().
     */
    private static final int LOGIN = 0;
    private static final int PLAYLIST = 3;

    public final int mode;
    public final Object listener;
    public final Object source;
    public final RequestBody params;
    public final Context context;
    /**
     * Compared with Boolean.TRUE.equals, so a null here reads as false and takes the network path.
     */
    public final Boolean fromFile;

    public AuthRequest authRequest;
    public AuthResult authResult;
    public String formats = "";
    public String message = "";
    public String[] account;
    /**
     * Raw list whose contents depend on mode: JSONObject rows for mode 5, a UserItem for each
     * panel row with a username, and String maps for playlist entries; a mode 5 row with a
     * username adds both a JSONObject and a UserItem.
     */
    public final ArrayList items = new ArrayList();

    /** Login of username/password (in params) on the server at serverUrl. */
    public SaveTask(ResponseHandler handler, String serverUrl, RequestBody params) {
        this.mode = LOGIN;
        this.listener = handler;
        this.source = serverUrl;
        this.params = params;
        this.context = null;
        this.fromFile = Boolean.FALSE;
    }

    /**
     * App panel request: 1 pay_result (ActionDispatcher), 2 activation code (ActionDispatcher), 4 add_trial
     * (TrialAccountCallback), 5 get_settings (LauncherActivity).
     */
    public SaveTask(Object listener, RequestBody params, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.source = AppHelper.host(PANEL_URL);
        this.params = params;
        this.context = null;
        this.fromFile = Boolean.FALSE;
    }

    /** Playlist download from a URL, or from a picked file's content Uri when fromFile is true. */
    public SaveTask(Context context, Boolean fromFile, String url, ItemsLoadListener callback) {
        this.mode = PLAYLIST;
        this.listener = callback;
        this.source = url;
        this.params = null;
        this.context = context;
        this.fromFile = fromFile;
    }

    @Override
    public void checkExpiry() {
        // Modes 1 and 5 get no onStart call; mode 2 shares the ItemsLoadListener path with
        // playlists.
        switch (mode) {
            case LOGIN:
                ((ResponseHandler) listener).onStart();
                break;
            case 2:
            case PLAYLIST:
                ((ItemsLoadListener) listener).onStart();
                break;
            case 4:
                ((TrialAccountCallback) listener).onStart();
                break;
            default:
                break;
        }
        super.checkExpiry();
    }

    @Override
    public String runTask() {
        try {
            switch (mode) {
                case LOGIN:
                    return login();
                case PLAYLIST:
                    return downloadPlaylist();
                default:
                    return panel();
            }
        } catch (Exception e) {
            return "0";
        }
    }

    private String login() throws Exception {
        String url = (String) source;
        // Adds the slash so the path joins as .../player_api.php whether or not the stored URL
        // ends with one.
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        JSONObject json = new JSONObject(AppHelper.postRequest(url + "player_api.php", params));
        JSONObject user = json.getJSONObject("user_info");
        // auth missing or not 1 fails the login; message is filled but the LOGIN branch of
        // onResult does not pass it on.
        if (user.optInt("auth", 0) != 1) {
            message = user.optString("message", "");
            return "0";
        }
        JSONObject server = json.optJSONObject("server_info");
        // server_info is optional; with an empty object every AuthResult field becomes the empty
        // string that optString returns for a missing key.
        if (server == null) {
            server = new JSONObject();
        }
        authRequest = new AuthRequest(user.optString("username"), user.optString("password"),
                user.optString("status"), user.optString("exp_date"), user.optString("is_trial"),
                user.optString("active_cons"), user.optString("max_connections"));
        authResult = new AuthResult(server.optString("url"), server.optString("port"),
                server.optString("https_port"), server.optString("server_protocol"));
        JSONArray allowed = user.optJSONArray("allowed_output_formats");
        StringBuilder sb = new StringBuilder();
        // The null check sits in the loop condition, so a missing array gives empty formats;
        // ["m3u8","ts"] gives "m3u8,ts".
        for (int i = 0; allowed != null && i < allowed.length(); i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(allowed.getString(i));
        }
        formats = sb.toString();
        return "1";
    }

    private String panel() throws Exception {
        JSONArray rows = new JSONObject(AppHelper.postRequest((String) source, params)).getJSONArray("awehTv");
        // An activation code answer without rows means no account for the code, not a failure.
        String result = mode == 2 ? "1" : "0";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // For mode 5 one row is enough for "1", so zero rows return "0".
            if (mode == 5) {
                items.add(row);
                result = "1";
            }
            // A later success row overrides an earlier one, so the last row's value and MSG win,
            // and a row with both success and username keeps its success value.
            if (row.has("success")) {
                result = row.getString("success");
                message = row.optString("MSG", "");
            }
            // Each username row replaces account, so only the last account is handed on while
            // every one adds a UserItem; user_type defaults to xui.
            if (row.has("username")) {
                account = new String[]{row.getString("username"), row.optString("password"),
                        row.optString("url"), row.optString("user_type", "xui")};
                items.add(new UserItem(account[0], account[1], account[2]));
                if (!row.has("success")) {
                    result = "1";
                }
            }
        }
        return result;
    }

    private String downloadPlaylist() throws Exception {
        InputStream in;
        Response response = null;
        if (Boolean.TRUE.equals(fromFile)) {
            in = context.getContentResolver().openInputStream(Uri.parse((String) source));
        } else {
            // The response is closed in the finally below; the reader's try-with-resources closes
            // the stream in both cases.
            response = DnsCache.getClient().newCall(new Request.Builder().url((String) source).build()).execute();
            in = response.body().byteStream();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            String name = null;
            String group = null;
            String logo = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // #EXTINF attributes apply only to the next non-comment line and are reset after
                // it; e.g. #EXTINF:-1 tvg-logo="a.png" group-title="News",Channel One gives name
                // Channel One, group News and logo a.png to that URL, and a URL with no #EXTINF
                // before it gets Default group and Default Name.
                if (line.startsWith("#EXTINF")) {
                    int comma = line.lastIndexOf(',');
                    name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                    group = attribute(line, "group-title");
                    logo = attribute(line, "tvg-logo");
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("url", line);
                    item.put("group", group != null && !group.isEmpty() ? group : "Default group");
                    item.put("playlistName", name != null && !name.isEmpty() ? name : "Default Name");
                    if (logo != null && !logo.isEmpty()) {
                        item.put("logo", logo);
                    }
                    items.add(item);
                    name = null;
                    group = null;
                    logo = null;
                }
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // An empty result returns "0" before savePlaylist is called.
        if (items.isEmpty()) {
            return "0";
        }
        new StreamCache(context).savePlaylist(items);
        return "1";
    }

    /** The value of key="value" in an #EXTINF line, or null. */
    private static String attribute(String line, String key) {
        int start = line.indexOf(key + "=\"");
        if (start < 0) {
            return null;
        }
        // Skips the key plus =", so for group-title="News" start lands on N and end on the closing
        // quote, giving News; a missing closing quote gives null.
        start += key.length() + 2;
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }

    @Override
    public void onResult(Object result) {
        String status = (String) result;
        switch (mode) {
            case LOGIN:
                ((ResponseHandler) listener).onLoginResult(status, authRequest, authResult, formats);
                break;
            case PLAYLIST:
            case 2:
                ((ItemsLoadListener) listener).onEnd(status, items);
                break;
            case 4:
                ((TrialAccountCallback) listener).onEnd(status, message, account);
                break;
            case 5:
                ((LauncherActivity) listener).onSettings(status, items);
                break;
            // Mode 1 and any mode not listed go to ActionDispatcher.onPaymentResult with message
            // and account.
            default:
                ((ActionDispatcher) listener).onPaymentResult(status, message, account);
                break;
        }
    }
}
