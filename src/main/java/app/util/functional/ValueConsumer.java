/*
 * Callback taking one untyped value and returning nothing; MultiCallback implements it.
 */
package app.util.functional;

public interface ValueConsumer {
    void accept(Object value);
}
