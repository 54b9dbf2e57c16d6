package app.welmetro.ui;

/**
 * Action of a settings tile that carries only its index and no screen (index 2 is the tile shown
 * when "is_oven" is set); with no screen to open, running it does nothing.
 */
public final class IndexedAction implements Runnable {

    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }

    @Override
    public void run() {
    }
}
