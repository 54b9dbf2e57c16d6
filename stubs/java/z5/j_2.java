// Stands in for a shrunk library type (a scorer of y5.p_2 items), merged by R8 into the app's comparator; its library is not identified.
package z5;

import y5.p_2;

/** Scores an item against an anchor; higher is closer. */
public class j_2 {
    public float a(p_2 item, p_2 anchor) {
        return 0f;
    }
}
