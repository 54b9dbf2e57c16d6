// Stands in for media3-ui's PlayerControlView.PlaybackSpeedAdapter (a library internal).
package app.welmetro.ui;

import androidx.recyclerview.widget.RecyclerView;

/** The playback speed list of the player controls: the speeds offered and the one selected. */
public abstract class SpeedAdapter extends RecyclerView.Adapter {
    public PlayerControls host;
    public float[] speeds;
    public int selectedIndex;
}
