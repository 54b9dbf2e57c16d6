/*
 * Handles long presses on the four screen slots of the multi-screen view. Each mode passes one
 * slot's launcher, index, item list, container id, name view id and adapter to showScreenMenu, so
 * one menu method serves every slot. Modes 0 to 2 map to slots 1 to 3, and any other mode maps to
 * slot 4.
 */
package app.handlers;

import android.view.View;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MultipleScreenActivity;

public final class MultipleScreenLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final MultipleScreenActivity activity;

    public MultipleScreenLongClickListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                // The slot's fields are read when the press happens, so showScreenMenu receives
                // whatever the activity holds at that moment.
                activity.showScreenMenu(
                        activity.screen1Launcher,
                        activity.screen1Index,
                        activity.screen1Items,
                        R.id.screen_1,
                        R.id.scrn_1_name,
                        activity.screen1Adapter
                );
                break;
            case 1:
                activity.showScreenMenu(
                        activity.screen2Launcher,
                        activity.screen2Index,
                        activity.screen2Items,
                        R.id.screen_2,
                        R.id.scrn_2_name,
                        activity.screen2Adapter
                );
                break;
            case 2:
                activity.showScreenMenu(
                        activity.screen3Launcher,
                        activity.screen3Index,
                        activity.screen3Items,
                        R.id.screen_3,
                        R.id.scrn_3_name,
                        activity.screen3Adapter
                );
                break;
            default:
                activity.showScreenMenu(
                        activity.screen4Launcher,
                        activity.screen4Index,
                        activity.screen4Items,
                        R.id.screen_4,
                        R.id.scrn_4_name,
                        activity.screen4Adapter
                );
                break;
        }
        // Returning true consumes the long press, so no click is run when the finger lifts.
        return true;
    }
}
