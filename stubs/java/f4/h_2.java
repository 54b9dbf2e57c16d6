// Stands in for a shrunk one-field holder that R8 shared between library code (a splice event's component list) and the live player (the chosen stream's Uri).
package f4;

import android.net.Uri;

/** Holds one value in t. */
public class h_2 {
    public Object t;

    public h_2() {
    }

    public h_2(Uri uri) {
        this.t = uri;
    }
}
