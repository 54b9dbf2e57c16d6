// Stands in for media3-ui's PlayerControlView.SettingViewHolder (a library internal).
package app.welmetro.ui;

/** A row of the settings list. */
public class SettingsViewHolder {
    public PlayerControls controls;
    public int bindingPosition;

    public int getBindingPosition() {
        return bindingPosition;
    }
}
