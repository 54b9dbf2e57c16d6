// Stands in for the maker's library androidx.nemosofts (served nowhere): TMDB request URLs.
package androidx.nemosofts.utils;

/** TMDB v3 URLs for a movie; the caller adds its own API key when it sends the request. */
public final class ThemoviedbAPI {

    private static final String MOVIE = "https://api.themoviedb.org/3/movie/";

    private ThemoviedbAPI() {
    }

    public static String getMovieCredits(String movieId) {
        return MOVIE + movieId + "/credits";
    }

    public static String getMovieImages(String movieId) {
        return MOVIE + movieId + "/images";
    }
}
