// Stands in for media3-session's legacy MediaSessionCompat implementation and its Token (library internals).
package compat;

/** Holds the session token. */
public class TokenHolder {
    public Token token;

    /** The compat token; its value is the platform token. */
    public static class Token {
        public Object value;
    }
}
