/*
 * Toggles a FadeController on each tap, fading to hidden when it is visible and to shown
 * otherwise.
 */
package app.player.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final fade.FadeController controller;
    public ToggleClickListener(fade.FadeController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both kinds take the same action, so kind 0 and kind 1 behave identically.
        switch (this.kind) {
            case 0:
                controller.fadeTo(controller.visible ? 0.0f : 1.0f);
                return;
            default:
                controller.fadeTo(controller.visible ? 0.0f : 1.0f);
                return;
        }
    }
}
