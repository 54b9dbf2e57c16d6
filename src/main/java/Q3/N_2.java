package Q3;

import java.io.Serializable;
import java.util.Map;

/**
 * Because `w` is transient, it is null after deserialization.
 */
public class N_2 extends q_2 implements Serializable {
    public final transient k0_2 w;

    public N_2(k0_2 w, int i) {
        super(0);
        this.w = w;
    }

    @Override
    public Map a() {
        return c_4();
    }

    @Override
    public final boolean b(Object obj) {
        // A null argument never matches and is not passed to the superclass.
        return obj != null && super.b(obj);
    }

    public P_2 c_4() {
        return this.w;
    }

    public final L_2 d(String str) {
        L_2 entry = (L_2) this.w.get(str);
        // A missing key returns `f0_2.x` instead of null.
        if (entry == null) {
            J_2 constant = L_2.u;
            entry = f0_2.x;
        }
        return entry;
    }
}
