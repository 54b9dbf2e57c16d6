package api;

import app.executor.AppHelper;
import okhttp3.RequestBody;

/** Request bodies of the saved-user logins. */
public final class RequestFactory {

    private RequestFactory() {
    }

    /** The player_api.php login form: username and password. */
    public static RequestBody createParams(String username, String password) {
        return AppHelper.buildUrl(username, password);
    }
}
