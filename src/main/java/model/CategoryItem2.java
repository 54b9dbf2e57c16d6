package model;

/**
 * A settings row: its title and icon resource.
 */
public final class CategoryItem2 {

    public final String title;
    public final int icon;

    public CategoryItem2(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
