package model;

/**
 * A cast entry of a movie: the actor's name and the TMDB profile image path.
 */
public final class CastMember {

    public final String name;
    public final String path;

    public CastMember(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
