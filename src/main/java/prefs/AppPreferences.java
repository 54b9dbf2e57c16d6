package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import model.AuthRequest;
import model.AuthResult;

/**
 * The app's settings and login state, kept in the private preferences file
 * APPLICATION_ID_sp_welmetro. Other code also reads and writes keys directly through
 * {@link #sharedPreferences} and {@link #editor}.
 */
public final class AppPreferences {

    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    /** The int is not used; every caller passes 24. */
    public AppPreferences(Context context, int unused) {
        this.sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_welmetro", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    }

    /** none, one_ui, stream, playlist, single_stream or videos. */
    public String getLoginType() {
        return sharedPreferences.getString("login_type", "none");
    }

    public void setLoginType(String loginType) {
        editor.putString("login_type", loginType);
        editor.apply();
    }

    /** Keeps the account and server part of a successful login. */
    public void setLoginDetails(AuthRequest request, AuthResult result) {
        String port = "https".equals(result.serverProtocol) ? result.httpsPort : result.port;
        editor.putString("username", request.username);
        editor.putString("password", request.password);
        editor.putString("status", request.status);
        editor.putString("exp_date", request.expDate);
        editor.putString("is_trial", request.isTrial);
        editor.putString("active_cons", request.activeCons);
        editor.putString("max_connections", request.maxConnections);
        editor.putString("server_url", result.serverProtocol + "://" + result.url + ":" + port + "/");
        editor.apply();
    }

    /** Drops the stored login before a new login result is saved. */
    public void clearSession() {
        editor.remove("username").remove("password").remove("server_url").remove("status")
                .remove("exp_date").remove("is_trial").remove("active_cons").remove("max_connections")
                .remove("any_name").remove("user_id").putBoolean("islogged", false);
        editor.apply();
    }

    public String getUserName() {
        return sharedPreferences.getString("username", "");
    }

    public String getUserPassword() {
        return sharedPreferences.getString("password", "");
    }

    /** The server address, ending in "/". */
    public String getServerUrl() {
        return sharedPreferences.getString("server_url", "");
    }

    /** The server address followed by path, e.g. getApiUrl("player_api.php"). */
    public String getApiUrl(String path) {
        return getServerUrl() + path;
    }

    /** Row id of the signed-in user in the users table; favourites and recents are kept per id. */
    public String getUserId() {
        return sharedPreferences.getString("user_id", "0");
    }

    public void setUserId(String userId) {
        editor.putString("user_id", userId);
        editor.apply();
    }

    /** Expiry in epoch seconds, as a string; "0" when not set. */
    public String getExpiryDate() {
        return sharedPreferences.getString("exp_date", "0");
    }

    /**
     * The account state as stored under is_trial: "0" paid, "1" not active, "2" expired, "3" trial.
     */
    public String getActivationStatus() {
        return sharedPreferences.getString("is_trial", "1");
    }

    public void setActivationStatus(String status) {
        editor.putString("is_trial", status);
        editor.apply();
    }

    /** The account state for the content gates: a trial ("3") counts as "0". */
    public String getUserStatus() {
        return sharedPreferences.getString("is_trial", "").equals("3") ? "0" : sharedPreferences.getString("is_trial", "1");
    }

    /** The account label shown to the user (account name, or Paid, Trial, Expired). */
    public String getStatusText() {
        return sharedPreferences.getString("any_name", "");
    }

    public void setAccountLabel(String label) {
        editor.putString("any_name", label);
        editor.apply();
    }

    public void setAllowedFormats(String formats) {
        editor.putString("allowed_output_formats", formats);
        editor.apply();
    }

    /** Live stream format: 0 the server default, 1 ts, 2 m3u8. */
    public void setStreamFormat(int format) {
        editor.putInt("live_format", format);
        editor.apply();
    }

    /** The live stream format by name, or defaultFormat for format 0. */
    public String getOutputFormat(String defaultFormat) {
        switch (sharedPreferences.getInt("live_format", 0)) {
            case 1:
                return "ts";
            case 2:
                return "m3u8";
            default:
                return defaultFormat;
        }
    }

    /** The user agent set in the general settings; empty means the player's default. */
    public String getUserAgent() {
        return sharedPreferences.getString("agent_name", "");
    }

    public boolean is24HourFormat() {
        return sharedPreferences.getBoolean("time_format", false);
    }

    /** The date a section (date_tv, date_movies, date_series) was last loaded; empty if never. */
    public String getDateValue(String key) {
        return sharedPreferences.getString(key, "");
    }

    public boolean isActivated() {
        return sharedPreferences.getBoolean("islogged", false);
    }

    /** Whether the live TV row shows on the home screen (UI settings). */
    public boolean isTvEnabled() {
        return sharedPreferences.getBoolean("ui_live", true);
    }

    /** Whether the series row shows on the home screen (UI settings). */
    public boolean isSeriesEnabled() {
        return sharedPreferences.getBoolean("ui_series", true);
    }

    /** Whether loading placeholders (shimmers) show for sections not loaded yet. */
    public Boolean isPanelVisible() {
        return sharedPreferences.getBoolean("is_shimmer", true);
    }

    /** Whether downloads are offered at all; the UI settings hide their switch otherwise. */
    public Boolean isDownloadAllowed() {
        return sharedPreferences.getBoolean("is_download", true);
    }

    /** Blur radius of the details backdrop (UI settings). */
    public int getBlurRadius() {
        return sharedPreferences.getInt("blur_radius", 10);
    }
}
