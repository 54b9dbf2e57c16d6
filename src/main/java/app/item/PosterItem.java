package app.item;

/** A poster image of the panel's poster list (poster_image). */
public final class PosterItem {

    public final String image;

    public PosterItem(String image) {
        this.image = image;
    }
}
