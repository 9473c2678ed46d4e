package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Keeps a chain of LockFreeQueueCore segments starting at capacity 8. Operations move to the next
 * segment when a core reports it is frozen.
 */
public class LockFreeQueue {
    public static final AtomicReferenceFieldUpdater UPDATER_CUR = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");
    private volatile Object _cur;

    public LockFreeQueue() {
        LockFreeQueueCore lockFreeQueueCore = new LockFreeQueueCore(8, false);
        this._cur = lockFreeQueueCore;
    }

    public final boolean addLast(Object obj) {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeQueueCore lockFreeQueueCore = (LockFreeQueueCore) atomicReferenceFieldUpdater.get(this);
            int addLast = lockFreeQueueCore.addLast(obj);
            // 0 means added. 1 means advance to the next core and retry. 2 returns false without
            // adding, and any other value retries on the same core.
            if (addLast == 0) {
                return true;
            }
            if (addLast != 1) {
                if (addLast == 2) {
                    return false;
                }
            } else {
                LockFreeQueueCore next = lockFreeQueueCore.next();
                // Stops once _cur no longer points at this core, whether this thread or another
                // advanced it.
                while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
                }
            }
        }
    }

    public final void close() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeQueueCore lockFreeQueueCore = (LockFreeQueueCore) atomicReferenceFieldUpdater.get(this);
            // Retries on each successor until a core's close returns true.
            if (lockFreeQueueCore.close()) {
                return;
            }
            LockFreeQueueCore next = lockFreeQueueCore.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
            }
        }
    }

    public final int size() {
        LockFreeQueueCore lockFreeQueueCore = (LockFreeQueueCore) UPDATER_CUR.get(this);
        lockFreeQueueCore.getClass();
        // The 30-bit mask handles wrap-around. Example: head 0x3ffffffe and tail 1 give (1 -
        // 0x3ffffffe) & 0x3fffffff = 3.
        long state = LockFreeQueueCore.STATE_UPDATER.get(lockFreeQueueCore);
        // tail index (bits 30..59) minus head index (bits 0..29)
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) ((0x3fffffffL & state) >> 0) & 0x3fffffff;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = UPDATER_CUR;
            LockFreeQueueCore lockFreeQueueCore = (LockFreeQueueCore) atomicReferenceFieldUpdater.get(this);
            Object removeFirstOrNull = lockFreeQueueCore.removeFirstOrNull();
            // REMOVE_FROZEN means the core is frozen, so advance and retry. Any other value, null
            // included, is returned as is.
            if (removeFirstOrNull != LockFreeQueueCore.REMOVE_FROZEN) {
                return removeFirstOrNull;
            }
            LockFreeQueueCore next = lockFreeQueueCore.next();
            while (!atomicReferenceFieldUpdater.compareAndSet(this, lockFreeQueueCore, next) && atomicReferenceFieldUpdater.get(this) == lockFreeQueueCore) {
            }
        }
    }
}
