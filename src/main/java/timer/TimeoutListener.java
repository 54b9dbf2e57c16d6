package timer;

/** Told when a countdown runs out. */
public interface TimeoutListener {

    void onTimeout();
}
