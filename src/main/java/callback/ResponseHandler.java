package callback;

import model.AuthRequest;
import model.AuthResult;

/**
 * Callback of a login: the result code, the account and server parts of the reply, and the
 * extra value the login hands on.
 */
public interface ResponseHandler {

    void onLoginResult(String result, AuthRequest request, AuthResult authResult, String extra);
}
