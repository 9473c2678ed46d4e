/*
 * Immutable holder of one integer capacity, set at construction.
 */
package concurrent;

public final class Capacity {
    public final int capacity;

    public Capacity(int i) {
        this.capacity = i;
    }
}
