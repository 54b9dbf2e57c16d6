package app.task;

import app.iptv.loader.SaveTask;
import callback.ResponseHandler;
import okhttp3.RequestBody;

/**
 * Login of an account found by the activation code: the same player_api.php login that SaveTask
 * runs, handing the reply to the handler.
 */
public final class LoginTask extends SaveTask {

    public LoginTask(ResponseHandler handler, String serverUrl, RequestBody params) {
        super(handler, serverUrl, params);
    }
}
