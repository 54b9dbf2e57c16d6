package model;

/**
 * A local video: its title and file path.
 */
public final class TitledItem {

    public String title;
    public String path;
}
