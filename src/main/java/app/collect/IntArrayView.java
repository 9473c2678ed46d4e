/*
 * Presents the slice [start, end) of an int array as a List of Integer without copying it: get
 * boxes each value, set unboxes and writes into the shared array. Because of that sharing, a
 * change made through the array or through any view is seen by every view over the same positions.
 * subList returns a new view over the same array with its offsets shifted by start, or an empty
 * list for a zero-length range. Several members read the range on the assumption that it holds at
 * least one element.
 */
package app.collect;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import com.google.common.base.Preconditions;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0;
    /**
     * Backing storage, shared by reference with the caller and with every sub-list; the
     * constructor checks neither the bounds nor null.
     */
    public final int[] array;
    public final int end;
    public final int start;

    public IntArrayView(int start, int end, int[] array) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object value) {
        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            int i = this.start;
            loop0:
            while (true) {
                if (i >= this.end) {
                    i = -1;
                    break;
                }
                int[] array = this.array;
                if (array[i] != intValue) {
                    i++;
                } else {
                    break loop0;
                }
            }
            if (i != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntArrayView)) {
            // Other List types are compared element by element through AbstractList's own
            // iteration.
            return super.equals(other);
        }
        IntArrayView intArrayView = (IntArrayView) other;
        // Views over different arrays or offsets are equal when their slices hold the same values,
        // e.g. {9,1,2} from index 1 and {1,2} from index 0.
        int size = this.end - this.start;
        if (intArrayView.end - intArrayView.start != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (this.array[this.start + i] != intArrayView.array[intArrayView.start + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.end - this.start);
        return Integer.valueOf(this.array[this.start + index]);
    }

    @Override
    public final int hashCode() {
        // Same formula as List.hashCode, because an Integer hashes to its own value, so equal
        // lists hash alike; [1, 2] gives (1*31+1)*31+2 = 994.
        int hash = 1;
        for (int i = this.start; i < this.end; i++) {
            hash = (hash * 31) + this.array[i];
        }
        return hash;
    }

    @Override
    public final int indexOf(Object value) {
        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            int i = this.start;
            int result = -1;
            while (true) {
                if (i >= this.end) {
                    i = -1;
                    break;
                } else if (this.array[i] == intValue) {
                    break;
                } else {
                    i++;
                }
            }
            if (i >= 0) {
                // Converts the array index to a view index, e.g. start 3 and a match at array
                // index 5 give 2.
                result = i - this.start;
            }
            return result;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        // Answers false without checking the range; views made by subList are never empty, because
        // a zero-length request returns Collections.emptyList().
        return false;
    }

    @Override
    public final int lastIndexOf(Object value) {
        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            int i = this.end - 1;
            while (true) {
                if (i < this.start) {
                    i = -1;
                    break;
                } else if (this.array[i] == intValue) {
                    break;
                } else {
                    i--;
                }
            }
            if (i >= 0) {
                return i - this.start;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Object set(int index, Object value) {
        // A non-Integer value fails this cast with ClassCastException before anything is written.
        Integer num = (Integer) value;
        Preconditions.checkElementIndex(index, this.end - this.start);
        int position = this.start + index;
        int[] array = this.array;
        int old = array[position];
        // Throws NullPointerException for a null value before the array is touched.
        num.getClass();
        array[position] = num.intValue();
        return Integer.valueOf(old);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Requires 0 <= fromIndex <= toIndex <= size, measured in this view's indexes rather than
        // the array's.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.end - this.start);
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        }
        int[] array = this.array;
        int start = this.start;
        // Rebases the bounds onto the array, e.g. a view starting at 2 asked for subList(1, 3)
        // covers array indexes 3 and 4.
        return new IntArrayView(fromIndex + start, start + toIndex, array);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder((this.end - this.start) * 5);
        sb.append('[');
        int[] array = this.array;
        int i = this.start;
        // The first element is appended before any separator, so this relies on the range being
        // non-empty.
        sb.append(array[i]);
        while (true) {
            i++;
            if (i < this.end) {
                sb.append(", ");
                sb.append(this.array[i]);
            } else {
                sb.append(']');
                return sb.toString();
            }
        }
    }
}
