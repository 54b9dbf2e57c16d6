// Stands in for an R8-shrunk static helper class of the live player (calls outlined from its view set-up); what the calls did is not known.
package K2;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

/** View set-up helpers; this stand-in changes nothing. */
public final class l_2 {

    private l_2() {
    }

    /** Called on API 26 and later for each panel list. */
    public static void u(RecyclerView list) {
    }

    /** Called on the player view after setUseController(true). */
    public static void x(PlayerView playerView) {
    }
}
