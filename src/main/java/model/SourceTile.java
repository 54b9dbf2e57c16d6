package model;

/**
 * A tile of the source chooser: its title, icon resource and whether its check mark shows.
 */
public final class SourceTile {

    public final String title;
    public final int icon;
    public final Boolean checked;

    public SourceTile(String title, int icon, boolean checked) {
        this.title = title;
        this.icon = icon;
        this.checked = checked;
    }
}
