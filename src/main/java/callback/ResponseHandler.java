package callback;

import model.AuthRequest;
import model.AuthResult;

/**
 * Callback of a login: onStart before it runs, then the result code, the account and server parts of the reply, and the
 * extra value the login hands on.
 */
public interface ResponseHandler {

    void onStart();

    void onLoginResult(String result, AuthRequest request, AuthResult authResult, String extra);
}
