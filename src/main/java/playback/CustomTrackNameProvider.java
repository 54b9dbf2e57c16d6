package playback;

import android.content.res.Resources;

import androidx.media3.ui.DefaultTrackNameProvider;

/** Names the tracks in the player's track selection view; set on it in place of its own provider. */
public final class CustomTrackNameProvider extends DefaultTrackNameProvider {

    public CustomTrackNameProvider(Resources resources) {
        super(resources);
    }
}
