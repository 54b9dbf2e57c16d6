// Stands in for an R8-merged media3-ui click listener on a track row.
package app.welmetro.ui;

import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;

/** Click on a track row; the stand-in does nothing. */
public class TrackClickListener implements View.OnClickListener {
    public TrackClickListener(TrackListAdapter adapter, Player player, TrackGroup group, Object track, int kind) {
    }

    @Override
    public void onClick(View view) {
    }
}
