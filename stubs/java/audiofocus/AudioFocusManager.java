// Stands in for media3's AudioFocusManager (package-private in media3-exoplayer).
package audiofocus;

import androidx.media3.common.AudioAttributes;

/**
 * The player's audio focus manager: d is the audio attributes focus is held for, a() abandons
 * focus, b(command) passes a play command to the player and c(state) records the focus state.
 */
public abstract class AudioFocusManager {
    public AudioAttributes d;

    public abstract void a();

    public abstract void b(int playerCommand);

    public abstract void c(int focusState);
}
