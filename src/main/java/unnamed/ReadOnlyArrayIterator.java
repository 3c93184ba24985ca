package unnamed;

import java.util.Iterator;

/** Read-only iterator over a slice of an array, reusable through {@link #reset}. */
public abstract class ReadOnlyArrayIterator implements Iterator, IteratorMarker {
    public Object[] array;
    public int index;
    public int size;

    public ReadOnlyArrayIterator() {
        // Until reset is called, size and index are 0, so hasNext reports false.
        this.array = Empties.EMPTY.emptyArray;
    }

    /** Points the iterator at {@code array}, iterating from {@code index} up to {@code size}. */
    public final void reset(Object[] array, int size, int index) {
        this.array = array;
        this.size = size;
        // size is an exclusive end bound, not a count from index, e.g. index 2 and size 5 yield
        // three elements.
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
