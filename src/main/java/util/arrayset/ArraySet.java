/*
 * A set whose elements are stored in two parallel arrays, hashes and values, where index i of each
 * belongs to the same element and only the first size slots are live. Lookups go through np.b on
 * the hashes and then scan neighbouring slots holding the same hash, comparing with equals, or ==
 * for null. A miss comes back as the complement of the slot where add inserts, shifting later
 * entries right. Emptied or outgrown arrays of length 4 or 8 go to static pools shared by every
 * instance under a lock on the class, and allocate takes them back out.
 */
package util.arrayset;

import com.google.android.gms.internal.ads.np;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * hashes[i] is the hashCode of values[i], with 0 used for null.
     */
    public int[] hashes;
    public Object[] values;
    /**
     * Number of live entries; the arrays may be longer.
     */
    public int size;
    /**
     * Created on the first iterator call and reused after that.
     */
    public ArraySetCollections mapCollections;
    /**
     * Zero-length arrays shared by every empty set; recycle never pools them because it only takes
     * lengths 4 and 8.
     */
    public static final int[] EMPTY_INTS;
    public static final Object[] EMPTY_OBJECTS;
    /**
     * Head of a chain of pooled value arrays of length 8. In each one, slot 0 points to the next
     * pooled array and slot 1 holds its matching hash array.
     */
    public static Object[] bigCachePool;
    /**
     * Count of arrays in that chain, capped at 10 by recycle.
     */
    public static int bigCacheSize;
    /**
     * The same chain and count for arrays of length 4.
     */
    public static Object[] smallCachePool;
    public static int smallCacheSize;

    public ArraySet() {
        this(0);
    }

    public ArraySet(int i) {
        // A capacity of 0 takes the shared empty arrays without allocating. Any other value goes
        // through allocate, which may reuse pooled arrays for 4 or 8.
        if (i == 0) {
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
        } else {
            allocate(i);
        }
        size = 0;
    }

    // Keeps arrays of length 4 and 8 in a small pool for reuse.
    public static void recycle(int[] mHash, Object[] mArray, int N) {
        int size;
        // N is the number of live entries. Slots 2 to N - 1 are cleared so the pooled array keeps
        // no elements alive, and slots 0 and 1 are taken for the chain link and the hash array.
        // Arrays of other lengths, or any beyond 10 per pool, are just dropped.
        if (mHash.length == 8) {
            synchronized (ArraySet.class) {
                if (ArraySet.bigCacheSize < 10) {
                    mArray[0] = bigCachePool;
                    mArray[1] = mHash;
                    size = N - 1;
                    while (size >= 2) {
                        mArray[size] = null;
                        --size;
                    }
                    bigCachePool = mArray;
                    ++bigCacheSize;
                }
                return;
            }
        }
        if (mHash.length == 4) {
            synchronized (ArraySet.class) {
                if (ArraySet.smallCacheSize < 10) {
                    mArray[0] = ArraySet.smallCachePool;
                    mArray[1] = mHash;
                    size = N - 1;
                    while (size >= 2) {
                        mArray[size] = null;
                        --size;
                    }
                    ArraySet.smallCachePool = mArray;
                    ++ArraySet.smallCacheSize;
                }
            }
        }
    }

    public final boolean add(E value) {
        int hashCode;
        int n;
        if (value == null) {
            hashCode = 0;
            n = this.indexOfNull();
        } else {
            hashCode = value.hashCode();
            n = this.indexOfWithHash(hashCode, value);
        }
        if (n >= 0) {
            return false;
        }
        // A miss returns the complement of the insertion slot, so ~ turns it back into that slot.
        n = ~n;
        if (this.size >= this.hashes.length) {
            int n2;
            // Growth goes 0 to 4, 4 to 8, then by half again: 8 to 12, 12 to 18.
            if (this.size >= 8) {
                n2 = this.size + (this.size >> 1);
            } else if (this.size >= 4) {
                n2 = 8;
            } else {
                n2 = 4;
            }
            final int[] hashes = this.hashes;
            final Object[] values = this.values;
            this.allocate(n2);
            if (this.hashes.length > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, hashes.length);
                System.arraycopy(values, 0, this.values, 0, values.length);
            }
            // The old arrays are recycled only after their contents are copied, since recycle
            // overwrites their first two slots and clears the rest.
            recycle(hashes, values, this.size);
        }
        // Shift the entries from the insertion slot onward one place right to open a gap.
        if (n < this.size) {
            System.arraycopy(this.hashes, n, this.hashes, n + 1, this.size - n);
            System.arraycopy(this.values, n, this.values, n + 1, this.size - n);
        }
        this.hashes[n] = hashCode;
        this.values[n] = value;
        ++this.size;
        return true;
    }

    @Override
    public final boolean addAll(Collection<? extends E> iterator) {
        final int n = this.size + iterator.size();
        final int[] hashes = this.hashes;
        final int length = hashes.length;
        boolean b = false;
        if (length < n) {
            final Object[] values = this.values;
            this.allocate(n);
            if (this.size > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, this.size);
                System.arraycopy(values, 0, this.values, 0, this.size);
            }
            recycle(hashes, values, this.size);
        }
        final Iterator<? extends E> iterator2 = iterator.iterator();
        while (iterator2.hasNext()) {
            b |= this.add(iterator2.next());
        }
        return b;
    }

    public final void clear() {
        // An empty set is left alone. Otherwise the arrays are offered to the pool and replaced by
        // the shared empty ones.
        if (this.size != 0) {
            recycle(this.hashes, this.values, this.size);
            this.hashes = ArraySet.EMPTY_INTS;
            this.values = ArraySet.EMPTY_OBJECTS;
            this.size = 0;
        }
    }

    public final boolean contains(Object value) {
        return this.indexOf(value) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> iterator) {
        final Iterator<?> iterator2 = iterator.iterator();
        while (iterator2.hasNext()) {
            if (!this.contains(iterator2.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * For 4 or 8, takes the head of the matching pool if there is one. The pooled value array
     * becomes values, its slot 0 becomes the new head, slot 1 gives the hash array, and both slots
     * are cleared. Other sizes, or an empty pool, get fresh arrays. Contents are not carried over,
     * so callers copy the old entries themselves.
     */
    public final void allocate(int n) {
        if (n == 8) {
            synchronized (ArraySet.class) {
                if (ArraySet.bigCachePool != null) {
                    final Object[] bigCachePool = (Object[])ArraySet.bigCachePool;
                    this.values = bigCachePool;
                    ArraySet.bigCachePool = (Object[])bigCachePool[0];
                    this.hashes = (int[])bigCachePool[1];
                    bigCachePool[0]= bigCachePool[1] = null;
                    --ArraySet.bigCacheSize;
                    return;
                }
            }
        } else if (n == 4) {
            synchronized (ArraySet.class) {
                if (ArraySet.smallCachePool != null) {
                    final Object[] smallCachePool = (Object[])ArraySet.smallCachePool;
                    this.values = smallCachePool;
                    ArraySet.smallCachePool = (Object[])smallCachePool[0];
                    this.hashes = (int[])smallCachePool[1];
                    smallCachePool[0] = smallCachePool[1] = null;
                    --ArraySet.smallCacheSize;
                    return;
                }
            }
        }
        this.hashes = new int[n];
        this.values = new Object[n];
    }

    @Override
    public final boolean equals(Object o) {
        // Any Set of the same size that contains every element here is equal. A
        // NullPointerException or ClassCastException from the other set's contains counts as not
        // equal.
        if (this == o) {
            return true;
        }
        if (o instanceof Set) {
            final Set set = (Set)o;
            if (this.size != set.size()) {
                return false;
            }
            int n = 0;
            try {
                while (n < this.size) {
                    if (!set.contains(this.values[n])) {
                        return false;
                    }
                    ++n;
                }
            } catch (NullPointerException | ClassCastException ex) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the slot holding an element equal to value, else a negative number whose complement
     * is where add should insert. An empty set gives -1, meaning insert at 0.
     */
    public final int indexOfWithHash(int hash, Object value) {
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        int b = np.b(size, hash, this.hashes);
        if (b < 0) {
            return b;
        }
        if (value.equals(this.values[b])) {
            return b;
        }
        // np.b landed on a slot with the same hash but a different element, so neighbours with
        // that hash are scanned forward, then backward.
        int n = b + 1;
        while (n < size && this.hashes[n] == hash) {
            if (value.equals(this.values[n])) {
                return n;
            }
            ++n;
        }
        --b;
        while (b >= 0 && this.hashes[b] == hash) {
            if (value.equals(this.values[b])) {
                return b;
            }
            --b;
        }
        // On a miss, n ends one past the run of equal hashes, so the new element goes after them.
        // Example: with hashes 3, 5, 5, 7 and a new element of hash 5, if the lookup gives slot 1
        // the forward scan stops at 3 and the result is ~3, so add inserts at 3.
        return ~n;
    }

    /**
     * Same search as indexOfWithHash with hash 0, but it matches by == null, so non-null elements
     * whose hash is 0 are skipped.
     */
    public final int indexOfNull() {
        final int size = this.size;
        if (size == 0) {
            return -1;
        }
        int b = np.b(size, 0, this.hashes);
        if (b < 0) {
            return b;
        }
        if (this.values[b] == null) {
            return b;
        }
        int n = b + 1;
        while (n < size && this.hashes[n] == 0) {
            if (this.values[n] == null) {
                return n;
            }
            ++n;
        }
        --b;
        while (b >= 0 && this.hashes[b] == 0) {
            if (this.values[b] == null) {
                return b;
            }
            --b;
        }
        return ~n;
    }

    @Override
    public final int hashCode() {
        final int[] hashes = this.hashes;
        final int size = this.size;
        int n = 0;
        for (int j = 0; j < size; ++j) {
            n += hashes[j];
        }
        return n;
    }

    public final int indexOf(Object value) {
        if (value == null) {
            return this.indexOfNull();
        }
        return this.indexOfWithHash(value.hashCode(), value);
    }

    public final boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public final Iterator<E> iterator() {
        // The collections helper and its key set are built once and reused; iteration runs over
        // that key set.
        if (this.mapCollections == null) {
            this.mapCollections = new ArraySetCollections(this);
        }
        MapCollections collections = this.mapCollections;
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    public final void removeAt(int n) {
        final Object o = this.values[n];
        // Removing the last element recycles the arrays and returns to the shared empty ones.
        if (this.size <= 1) {
            recycle(this.hashes, this.values, this.size);
            this.hashes = ArraySet.EMPTY_INTS;
            this.values = ArraySet.EMPTY_OBJECTS;
            this.size = 0;
        } else if (this.hashes.length > 8 && this.size < this.hashes.length / 3) {
            // shrink the storage and copy the remaining entries over
            final int[] hashes = this.hashes;
            final Object[] values = this.values;
            // Shrinks when the capacity is over 8 and less than a third of it is used. The new
            // capacity is one and a half times the old count, or 8 at least, so capacity 36 with
            // 11 entries gives 16 slots. Entries before and after n are copied across, skipping
            // the removed one.
            this.allocate((this.size > 8) ? (this.size + (this.size >> 1)) : 8);
            --this.size;
            if (n > 0) {
                System.arraycopy(hashes, 0, this.hashes, 0, n);
                System.arraycopy(values, 0, this.values, 0, n);
            }
            if (n < this.size) {
                System.arraycopy(hashes, n + 1, this.hashes, n, this.size - n);
                System.arraycopy(values, n + 1, this.values, n, this.size - n);
            }
        } else {
            --this.size;
            if (n < this.size) {
                System.arraycopy(this.hashes, n + 1, this.hashes, n, this.size - n);
                System.arraycopy(this.values, n + 1, this.values, n, this.size - n);
            }
            // Drops the stale reference left in the slot just past the new size.
            this.values[this.size] = null;
        }
    }

    public final boolean remove(Object o) {
        final int index = this.indexOf(o);
        if (index >= 0) {
            this.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection<?> iterator) {
        final Iterator<?> iterator2 = iterator.iterator();
        boolean b = false;
        while (iterator2.hasNext()) {
            b |= this.remove(iterator2.next());
        }
        return b;
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        boolean b = false;
        // Walks from the end so a removal shifts only entries already checked.
        for (int i = this.size - 1; i >= 0; --i) {
            if (!collection.contains(this.values[i])) {
                this.removeAt(i);
                b = true;
            }
        }
        return b;
    }

    public final int size() {
        return this.size;
    }

    @Override
    public final Object[] toArray() {
        final Object[] array = new Object[this.size];
        System.arraycopy(this.values, 0, array, 0, this.size);
        return array;
    }

    @Override
    public final <T> T[] toArray(final T[] array) {
        Object[] array2;
        if (array.length < this.size) {
            // An array that is too small is replaced by a new one of the same component type and
            // exact size.
            array2 = (Object[])Array.newInstance(array.getClass().getComponentType(), this.size);
        } else {
            array2 = array;
        }
        System.arraycopy(this.values, 0, array2, 0, this.size);
        if (array2.length > this.size) {
            // A longer array gets null right after the last element, as the Collection contract
            // asks.
            array2[this.size] = null;
        }
        return (T[])array2;
    }

    @Override
    public final String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        final StringBuilder sb = new StringBuilder(this.size * 14);
        sb.append('{');
        for (int i = 0; i < this.size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            final Object value = this.values[i];
            // The set itself is printed as "(this Set)", so a set containing itself does not
            // recurse forever.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    static {
        EMPTY_INTS = new int[0];
        EMPTY_OBJECTS = new Object[0];
    }
}
