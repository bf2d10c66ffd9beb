/*
 * Checks BooleanArrayBuilder's growth rule, and that toResult copies only the used size.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BooleanArrayBuilderTest {
    @Test
    public void growsToTheLargerOfDoubleAndRequiredAndCopiesSize() {
        BooleanArrayBuilder builder = new BooleanArrayBuilder();
        builder.setValues(new boolean[8]);
        // From 8, asking for 10 doubles to 16. Asking for 40 is more than 32, so it takes 40.
        // Asking for 5 keeps 40.
        builder.ensureCapacity(10);
        assertEquals(16, builder.values.length);
        builder.ensureCapacity(40);
        assertEquals(40, builder.values.length);
        builder.ensureCapacity(5);
        assertEquals(40, builder.values.length);
        builder.values[1] = true;
        // toResult trims to size 3 and keeps the true at index 1.
        builder.setSize(3);
        assertEquals(3, builder.builderSize());
        assertArrayEquals(new boolean[]{false, true, false}, (boolean[]) builder.toResult());
    }
}
