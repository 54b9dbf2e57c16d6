package callback;

/**
 * Result callback of a settings update made by the player's sleep timer (kind 20 the movie
 * player, 21 the live player); nothing waits for the answer, so both calls do nothing.
 */
public final class TimerSettingCallback implements interfaces.ResultCallback {

    public final int kind;

    public TimerSettingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String result, String message) {
    }
}
