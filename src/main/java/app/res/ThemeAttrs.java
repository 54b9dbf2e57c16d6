/*
 * Holds two attribute resource ids in one public static array.
 */
package app.res;

public abstract class ThemeAttrs {

    // Attribute resource ids.
    public static final int[] attrIds = {
            2130968859,
            2130969139
    };

}
