/*
 * Adapter that lets the MapCollections base build collection views over an ArraySet by treating
 * each element as both key and value. Key and value lookups go to indexOf, puts add the key,
 * removals go to removeAt and reads return the stored element. Map-only operations throw
 * UnsupportedOperationException.
 */
package util.arrayset;

import java.util.Map;

public final class ArraySetCollections extends MapCollections<Object, Object> {
    public final ArraySet set;

    public ArraySetCollections(ArraySet set) {
        this.set = set;
    }

    @Override
    public final void clear() {
        this.set.clear();
    }

    @Override
    public final Object colGet(int index, int datum) {
        return this.set.values[index];
    }

    @Override
    public final Map<Object, Object> toMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public final int size() {
        return this.set.size;
    }

    @Override
    public final int colIndexOfKey(Object key) {
        return this.set.indexOf(key);
    }

    @Override
    public final int colIndexOfValue(Object value) {
        return this.set.indexOf(value);
    }

    @Override
    public final void colPut(Object key, Object value) {
        this.set.add(key);
    }

    @Override
    public final void colRemoveAt(int index) {
        this.set.removeAt(index);
    }

    @Override
    public final Object colSetValue(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
