package interfaces;

/**
 * Callback of a data load: onStart before it runs, onEnd with the result code ("1" success,
 * "3" server message, other failure) and the message.
 */
public interface ResultCallback {

    void onStart();

    void onEnd(String result, String message);
}
