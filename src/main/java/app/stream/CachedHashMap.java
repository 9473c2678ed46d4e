/*
 * Caches SimpleArrayMap's hashCode in cachedHash, where 0 means not yet computed. Each overridden
 * mutator resets it to 0, so the next hashCode call recomputes it from the current contents.
 */
package app.stream;

import androidx.collection.SimpleArrayMap;

public final class CachedHashMap extends SimpleArrayMap {
    public int cachedHash;

    public CachedHashMap() {
        super(null);
    }

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // A map whose true hash is 0 is recomputed on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void putAll(SimpleArrayMap indexedMap) {
        this.cachedHash = 0;
        super.putAll(indexedMap);
    }

    @Override
    public Object removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public Object put(Object key, Object value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
