package config;

/** Names of the settings the app stores through its settings helper. */
public final class Keys {

    /** Whether playback was still running when the player's sleep timer ran out. */
    public static final String PLAYBACK_TIMER = "playback_timer";

    private Keys() {
    }
}
