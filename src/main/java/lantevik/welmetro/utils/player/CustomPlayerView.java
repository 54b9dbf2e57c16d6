package lantevik.welmetro.utils.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.player.ui.BrightnessControl;

/**
 * The players' PlayerView. Its error message line doubles as the volume indicator: the players
 * write the level there with setCustomErrorMessage, mark it with a volume icon and a highlight for
 * the loudness boost, and post volumeHideRunnable to clear it again.
 */
public class CustomPlayerView extends PlayerView {

    /** Volume-up presses in a row that did not raise the volume; shared by both players. */
    public static int volumeUpsInRow = 0;

    /** The brightness state of the screen this view plays in. */
    public BrightnessControl brightnessControl;

    /** Clears the volume indicator. */
    public final Runnable volumeHideRunnable = new Runnable() {
        @Override
        public void run() {
            setCustomErrorMessage(null);
        }
    };

    public CustomPlayerView(Context context) {
        super(context);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getVolumeUpsInRow() {
        return volumeUpsInRow;
    }

    public static void setVolumeUpsInRow(int count) {
        volumeUpsInRow = count;
    }

    public void setBrightnessControl(BrightnessControl brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /** Puts the volume icon, up or off, in front of the indicator text. */
    public void setIconVolume(boolean hasVolume) {
        TextView message = findViewById(androidx.media3.ui.R.id.exo_error_message);
        if (message != null) {
            message.setCompoundDrawablesWithIntrinsicBounds(hasVolume
                    ? androidx.media3.ui.R.drawable.media3_icon_volume_up
                    : androidx.media3.ui.R.drawable.media3_icon_volume_off, 0, 0, 0);
        }
    }

    /** Colours the indicator while the loudness boost is on. */
    public void setHighlight(boolean highlight) {
        TextView message = findViewById(androidx.media3.ui.R.id.exo_error_message);
        if (message != null) {
            message.setTextColor(highlight ? Color.RED : Color.WHITE);
        }
    }
}
