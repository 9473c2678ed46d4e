package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Only the first successful CAS fixes the decision. Every caller then completes with that same
 * value, even if its own prepare lost.
 */
public abstract class ConsensusOp extends OpDescriptor {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConsensusOp.class, Object.class, "_consensus");
    private volatile Object _consensus = k4.h_2.b;

    public abstract void complete(Object obj, Object obj2);

    public abstract k4.g_2 prepare(Object obj);

    @Override
    public final Object decide(Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER;
        Object obj2 = atomicReferenceFieldUpdater.get(this);
        k4.g_2 symbol = k4.h_2.b;
        Object obj3 = obj2;
        if (obj2 == symbol) {
            k4.g_2 prepare = prepare(obj);
            // Re-read after prepare, because another thread may have decided meanwhile. In that
            // case this prepare result is discarded.
            obj3 = atomicReferenceFieldUpdater.get(this);
            if (obj3 == symbol) {
                while (true) {
                    // Retries the CAS only while the field still holds the undecided symbol.
                    if (atomicReferenceFieldUpdater.compareAndSet(this, symbol, prepare)) {
                        obj3 = prepare;
                        break;
                    } else if (atomicReferenceFieldUpdater.get(this) != symbol) {
                        obj3 = atomicReferenceFieldUpdater.get(this);
                        break;
                    }
                }
            }
        }
        complete(obj, obj3);
        return obj3;
    }
}
