// Stands in for a shrunk one-field holder that R8 shared between library code (a splice event's component list) and the live player (the chosen stream's Uri).
package valueholder;

import android.net.Uri;

/** Holds one value in t. */
public class ObjectHolder {
    public Object t;

    public ObjectHolder() {
    }

    public ObjectHolder(Uri uri) {
        this.t = uri;
    }
}
