package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

/**
 * Registered by the player screen for ACTION_BATTERY_CHANGED: shows the charge in percent on the
 * battery icon, as its image level (0-100) and its description.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public final ImageView imageView;
    public final int kind;

    public BatteryReceiver(ImageView imageView, int kind) {
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (imageView == null || level < 0 || scale <= 0) {
            return;
        }
        int percent = level * 100 / scale;
        imageView.setImageLevel(percent);
        imageView.setContentDescription(percent + "%");
    }
}
