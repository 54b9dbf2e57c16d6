package model;

/**
 * A settings row: its title and icon resource.
 */
public final class SettingsItem {

    public final String title;
    public final int icon;

    public SettingsItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
