package concurrent;

import java.util.Iterator;
import java.util.List;

import l4.y0_2;

public abstract class Items {
    public static final List ITEMS;

    static {
        Iterator iterator = android.support.v4.media.d_2.p();
        y0_2.r(iterator, "<this>");
        c0.y0_2 sequence = new c0.y0_2(2, iterator);
        d6.b_2 source = sequence;
        // Built once at class load. The sequence is wrapped in d6.a_2 only when it is not one
        // already.
        ITEMS = d6.d_2.V(!(source instanceof d6.a_2) ? new d6.a_2(sequence) : source);
    }
}
