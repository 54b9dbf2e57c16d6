package app.callback;

/**
 * Callback of a panel request: onStart before it runs, onEnd with the result code, the status
 * and the message of the reply.
 */
public interface PanelRequestCallback {

    void onStart();

    void onEnd(String result, String status, String message);
}
