/*
 * Carries one int, fixed at construction; it has no other state or behavior.
 */
package tasks;

/**
 * Identified only by the index it is created with.
 */
public final class IndexedTask {
    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }
}
