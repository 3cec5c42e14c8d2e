/*
 * Plain JUnit checks, without Robolectric, of small helpers in CollectionUtils, IntUtils,
 * ArrayUtils and SetUtils. They cover a bounds-checked indexOf, capacity adjustment,
 * single-element extraction, ordered sets without repeats, a contains that matches null, and last.
 */
package util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionRulesTest {

    @Test
    public void indexOfGivesThePositionOnlyWhenAnElementStandsThere() {
        List<String> three = Arrays.asList("a", "b", "c");
        // indexOf gives the index back when it is in range and -1 otherwise, including for a
        // negative index or an empty list.
        assertEquals(2, CollectionUtils.indexOf(three, 2));
        assertEquals(-1, CollectionUtils.indexOf(three, 3));
        assertEquals(-1, CollectionUtils.indexOf(three, -1));
        assertEquals(-1, CollectionUtils.indexOf(new ArrayList<String>(), 0));
    }

    @Test
    public void adjustGivesTheCapacityThatHoldsXWithoutGrowing() {
        // The expected values fit x / 0.75 + 1, truncated, so x entries stay under a 0.75 load
        // factor. For example, 10 / 0.75 is 13.3, plus 1 is 14.3, which truncates to 14.
        assertEquals(1, IntUtils.adjust(0));
        assertEquals(3, IntUtils.adjust(2));
        assertEquals(5, IntUtils.adjust(3));
        assertEquals(14, IntUtils.adjust(10));
    }

    @Test
    public void singleRefusesAnyLengthButOne() {
        assertEquals('x', ArrayUtils.single(new char[]{'x'}));
        try {
            ArrayUtils.single(new char[]{'x', 'y'});
            // Reached only when no exception was thrown. The IllegalArgumentException handler does
            // not catch AssertionError, so the test then fails.
            throw new AssertionError("two elements accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void setOfKeepsOrderAndDropsRepeats() {
        // Copying to an ArrayList exposes the iteration order: first appearance wins, giving b
        // then a.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(SetUtils.setOf("b", "a", "b")));
        // A null element matches a null search value.
        assertTrue(ArrayUtils.contains(new String[]{"a", null}, null));
        assertFalse(ArrayUtils.contains(new String[]{"a"}, "b"));
        assertEquals("c", CollectionUtils.last(CollectionUtils.toList(Arrays.asList("a", "c"))));
    }
}
