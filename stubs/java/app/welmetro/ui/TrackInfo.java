// Stands in for media3-ui's PlayerControlView.TrackInformation (package-private in media3-ui).
package app.welmetro.ui;

import androidx.media3.common.TrackGroup;

/** One track listed in the controls' track menu: its group, its index in the group and its display name. */
public class TrackInfo {
    public Group group;
    public int trackIndex;
    public String trackName;

    /** Stands in for the private state of a media3 Tracks.Group: the track group and which of its tracks are selected. */
    public static class Group {
        public TrackGroup trackGroup;
        public boolean[] trackSelected;
    }
}
