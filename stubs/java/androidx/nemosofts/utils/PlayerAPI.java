// Stands in for the maker's library androidx.nemosofts (served nowhere): panel URLs.
package androidx.nemosofts.utils;

/** Builds the panel's player_api.php and live stream URLs. */
public final class PlayerAPI {

    private PlayerAPI() {
    }

    /** {@code <apiUrl>?username=<u>&password=<p>&action=<action>}; apiUrl already names player_api.php. */
    public static String getData(String apiUrl, String username, String password, String action) {
        return apiUrl + (apiUrl.contains("?") ? "&" : "?") + "username=" + username + "&password=" + password
                + "&action=" + action;
    }

    /**
     * {@code <base>live/<u>/<p>/<id><extension>}. The extension is given with its dot; when it is
     * empty, the output format (without a dot) is used, and when that is empty too, none.
     */
    public static String getLiveURL(String baseUrl, String outputFormat, String username, String password,
                                    String streamId, String extension) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        String ext = extension;
        if (ext == null || ext.isEmpty()) {
            ext = outputFormat == null || outputFormat.isEmpty() ? "" : "." + outputFormat;
        }
        return base + "live/" + username + "/" + password + "/" + streamId + ext;
    }
}
