// Stands in for a library internal merged by R8: a session the dispatch adapter starts, stops and refreshes.
package remote;

import android.view.View;

import java.util.List;

/** A session with its lifecycle calls and the view that shows it. */
public class Session {
    public View owner;

    public void start() {
    }

    public void stop() {
    }

    public void refresh() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void reset() {
    }

    public void open() {
    }

    public void close() {
    }

    public void setItems(List items) {
    }
}
