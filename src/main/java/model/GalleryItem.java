package model;

/**
 * A TMDB image (backdrop or poster): its size and file path.
 */
public final class GalleryItem {

    public final int height;
    public final int width;
    public final String path;

    public GalleryItem(int height, int width, String path) {
        this.height = height;
        this.width = width;
        this.path = path;
    }
}
