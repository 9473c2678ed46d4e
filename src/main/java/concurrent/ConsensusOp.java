/*
 * Base for a lock-free operation whose outcome is agreed only once. perform asks prepare for a
 * decision and stores the first decision that wins a compare-and-set on _consensus. It then passes
 * that agreed value to complete. Many threads may call perform on one instance, and each of them
 * completes with the same stored decision.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.AtomicKt;
import kotlinx.coroutines.internal.OpDescriptor;

public abstract class ConsensusOp extends OpDescriptor {
    public static final AtomicReferenceFieldUpdater UPDATER = AtomicReferenceFieldUpdater.newUpdater(ConsensusOp.class, Object.class, "_consensus");
    private volatile Object _consensus = AtomicKt.NO_DECISION;

    public abstract void complete(Object obj, Object obj2);

    public abstract Object prepare(Object obj);

    @Override
    public final Object perform(Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER;
        Object obj2 = atomicReferenceFieldUpdater.get(this);
        Object symbol = AtomicKt.NO_DECISION;
        Object obj3 = obj2;
        if (obj2 == symbol) {
            Object prepare = prepare(obj);
            obj3 = atomicReferenceFieldUpdater.get(this);
            // Re-read after prepare, because another thread may have decided in the meantime. That
            // thread's decision then wins over this prepare result.
            if (obj3 == symbol) {
                while (true) {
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
