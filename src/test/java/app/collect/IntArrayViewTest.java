/*
 * Unit tests of IntArrayView, a List of Integer over the array slice from its first argument up
 * to, but not including, its second. They cover element-wise equality and hash codes against other
 * lists, and indexes and searches relative to the start. They also cover write-through set and
 * subList, and the exceptions for bad indexes and null.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IntArrayViewTest {
    // The view covers 5, 7, 5, 9 at array positions 2..5.
    private final int[] array = {1, 2, 5, 7, 5, 9, 4};
    /**
     * JUnit makes a new instance for each test, so each test starts from this array unchanged.
     */
    private final IntArrayView view = new IntArrayView(2, 6, array);

    @Test
    public void equalityFollowsElementsNotPositions() {
        IntArrayView same = new IntArrayView(0, 4, new int[] {5, 7, 5, 9});
        assertEquals(view, same);
        assertEquals(same, view);
        assertEquals(view, Arrays.asList(5, 7, 5, 9));
        assertEquals(Arrays.asList(5, 7, 5, 9).hashCode(), view.hashCode());
        assertEquals(same.hashCode(), view.hashCode());
        // Equal prefixes are not enough: both the shorter view here and the one that differs in
        // its last element are unequal.
        assertNotEquals(view, new IntArrayView(0, 3, new int[] {5, 7, 5}));
        assertNotEquals(view, new IntArrayView(0, 4, new int[] {5, 7, 5, 8}));
    }

    @Test
    public void indexesAreRelativeToStart() {
        assertEquals(4, view.size());
        assertEquals(Integer.valueOf(7), view.get(1));
        assertEquals(0, view.indexOf(5));
        assertEquals(2, view.lastIndexOf(5));
        assertEquals(3, view.indexOf(9));
        // 1, 2 and 4 are in the array but outside the view.
        assertEquals(-1, view.indexOf(1));
        assertEquals(-1, view.lastIndexOf(4));
        assertFalse(view.contains(2));
        assertTrue(view.contains(9));
        // Only Integer arguments match, so a Long 9 and a String "5" are not found.
        assertFalse(view.contains(9L));
        assertEquals(-1, view.indexOf("5"));
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(4));
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(-1));
    }

    @Test
    public void setWritesThroughToTheArray() {
        assertEquals(Integer.valueOf(7), view.set(1, 8));
        assertEquals(8, array[3]);
        // Null is rejected and the array keeps its value, as the next line checks.
        assertThrows(NullPointerException.class, () -> view.set(0, null));
        assertEquals(5, array[2]);
        assertThrows(IndexOutOfBoundsException.class, () -> view.set(4, 0));
    }

    @Test
    public void subListShiftsBoundsAndSharesTheArray() {
        // Positions 1..2 of the view are array positions 3..4.
        List sub = view.subList(1, 3);
        assertEquals(Arrays.asList(7, 5), sub);
        assertEquals("[7, 5]", sub.toString());
        sub.set(0, 6);
        assertEquals(6, array[3]);
        // An empty range returns the shared Collections.emptyList instance itself.
        assertSame(Collections.emptyList(), view.subList(2, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(3, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(2, 1));
        // The earlier sub.set(0, 6) shows in the parent view, since both write to one array.
        assertEquals("[5, 6, 5, 9]", view.toString());
    }
}
