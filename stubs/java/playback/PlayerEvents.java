// Stands in for media3 Player.Events as read inside PlayerControlView (its flag set is private in the library).
package playback;

import androidx.media3.common.FlagSet;

/** The set of player events reported together in one onEvents call. */
public final class PlayerEvents {
    public FlagSet flags;
}
