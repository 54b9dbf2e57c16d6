package listeners;

import java.util.ArrayList;

/**
 * Callback of a list load: onStart before it runs, onEnd with the result code and the items.
 */
public interface ItemsLoadListener {

    void onStart();

    void onEnd(String result, ArrayList list);
}
