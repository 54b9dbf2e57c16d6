package utils;

public final class DuplicateKey {
    public final Object a;
    public final Object b;
    public final Object c;

    public DuplicateKey(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    /**
     * This builds the exception but does not throw it, so the caller must throw it.
     */
    public final IllegalArgumentException a() {
        return new IllegalArgumentException("Multiple entries with same key: " + this.a + "=" + this.b + " and " + this.a + "=" + this.c);
    }
}
