/*
 * Queue backing LimitedDispatcher's task list. Every operation works on the core held in _cur.
 * When that core cannot serve the call, _cur is advanced to core.next() and the call is retried on
 * the new core. Callers always go through _cur, so they never keep a reference to an old core.
 */
package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;

/**
 * Keeps a chain of LockFreeTaskQueueCore segments starting at capacity 8. Operations move to the
 * next segment when a core reports it is frozen.
 */
public class LockFreeQueue {
    public static final AtomicReferenceFieldUpdater UPDATER_CUR = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue() {
        // The first core holds 8 slots. Later cores come from next().
        LockFreeTaskQueueCore lockFreeQueueCore = new LockFreeTaskQueueCore(8, false);
        this._cur = lockFreeQueueCore;
    }

    public final boolean addLast(Object obj) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeTaskQueueCore lockFreeQueueCore = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            int addLast = lockFreeQueueCore.addLast(obj);
            // The core returns 0 when the element is added, 1 when the core is frozen and must be
            // replaced, and 2 when the queue is closed. Only that last case returns false.
            if (addLast == 0) {
                return true;
            }
            if (addLast != 1) {
                if (addLast == 2) {
                    return false;
                }
            } else {
                LockFreeTaskQueueCore next = lockFreeQueueCore.next();
                // The compare-and-set loop ends once _cur has moved past this core, whether this
                // thread or another one moved it.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
                }
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeTaskQueueCore lockFreeQueueCore = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            // Returns true once this core is closed. False means the core is frozen, so closing
            // moves on to the next core.
            if (lockFreeQueueCore.close()) {
                return;
            }
            LockFreeTaskQueueCore next = lockFreeQueueCore.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
            }
        }
    }

    public final int size() {
        LockFreeTaskQueueCore lockFreeQueueCore = (LockFreeTaskQueueCore) UPDATER_CUR.get(this);
        // The current core holds every queued element, because next() copies the rest over.
        return lockFreeQueueCore.getSize();
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeTaskQueueCore lockFreeQueueCore = (LockFreeTaskQueueCore) atomicReferenceFieldUpdater.get(this);
            Object removeFirstOrNull = lockFreeQueueCore.removeFirstOrNull();
            // REMOVE_FROZEN marks a frozen core. Any other value, including null for an empty
            // queue, is returned as is.
            if (removeFirstOrNull != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return removeFirstOrNull;
            }
            LockFreeTaskQueueCore next = lockFreeQueueCore.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
            }
        }
    }
}
