package listeners;

import java.util.ArrayList;

/**
 * Callback of a paged stream load: onStart before it runs, onEnd with the result code and the
 * page's items.
 */
public interface PageLoadListener {

    void onStart();

    void onEnd(String result, ArrayList list);
}
