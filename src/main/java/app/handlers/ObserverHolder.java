package app.handlers;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.fragment.app.FragmentManager;
import androidx.nemosofts.BaseActivity;

import functions.callback;

/**
 * Holds a listener list that can be iterated while listeners are added or removed, because
 * CopyOnWriteArrayList copies on each write.
 */
public final class ObserverHolder {

    public int type;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;
    public callback callback;

    public ObserverHolder(boolean enabled) {
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * Built from a FragmentManager it starts disabled. Built from a BaseActivity it starts enabled with the
     * given type.
     */
    public ObserverHolder(FragmentManager y2) {
        this(false);
        this.type = 27;
        this.owner = y2;
    }

    public ObserverHolder(BaseActivity baseAppCompatActivity, int i) {
        this(true);
        this.type = i;
        this.owner = baseAppCompatActivity;
    }
}
