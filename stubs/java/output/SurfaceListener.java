// Stands in for a media3 video surface listener (a library internal).
package output;

import android.view.Surface;

/** A user of a video surface: the player it feeds. */
public class SurfaceListener {
    public Player player;

    /** The player the surface is set on. */
    public static class Player {
        public void setSurface(Surface surface) {
        }
    }
}
