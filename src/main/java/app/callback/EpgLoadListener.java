package app.callback;

import java.util.ArrayList;

/**
 * Callback of an EPG request: onStart before it runs, onEnd with the result code and the entries.
 */
public interface EpgLoadListener {

    void onStart();

    void onEnd(String result, ArrayList list);
}
