// Stands in for media3-ui's PlayerControlView (its fields and helpers are private in the library).
package app.welmetro.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.media3.common.Player;

/** The player control view as its listeners and adapters see it. */
public class PlayerControls extends FrameLayout {
    public Player player;
    public ControlsLayoutManager layoutManager;
    public PopupWindow settingsWindow;
    public int settingsWindowMargin;
    public boolean fullscreen;
    public boolean needToHideBars;
    public boolean showPlayButtonIfSuppressed;
    public int repeatToggleModes;
    public View nextButton;
    public View previousButton;
    public View fastForwardButton;
    public View rewindButton;
    public View playPauseButton;
    public View repeatToggleButton;
    public View shuffleButton;
    public View settingsButton;
    public View speedButton;
    public View audioTrackButton;
    public ImageView subtitleButton;
    public Drawable subtitleOnDrawable;
    public Drawable subtitleOffDrawable;
    public String subtitleOnDescription;
    public String subtitleOffDescription;
    public SettingsAdapter settingsAdapter;
    public Object speedAdapter;
    public Object audioTrackAdapter;
    public Object textTrackAdapter;

    public PlayerControls(Context context) {
        super(context);
    }

    /**
     * Empty here, so no speed reaches the player, unlike media3, which sets the player's playback
     * speed.
     */
    public static void setPlaybackSpeed(PlayerControls controls, float speed) {
    }

    public void displaySettingsWindow(Object adapter) {
    }

    public void updateFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * This and the update methods below are empty here; media3 refreshes the matching controls.
     */
    public void updateNavigation() {
    }

    public void updatePlaybackSpeedList() {
    }

    public void updatePlayPauseButton() {
    }

    public void updateProgress() {
    }

    public void updateRepeatModeButton() {
    }

    public void updateSettingsWindowSize() {
    }

    public void updateShuffleButton() {
    }

    public void updateTimeline() {
    }

    public void updateTrackLists() {
    }

    /** The main settings list; only its sub-texts are written. */
    public static class SettingsAdapter {
        public Object subTexts;
    }
}
