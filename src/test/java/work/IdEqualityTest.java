/*
 * Checks value equality of two work id types: equal instances also hash equal, and changing any
 * single compared field breaks equality.
 */
package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IdEqualityTest {
    @Test
    public void systemIdInfoComparesAllThreeFields() {
        SystemIdInfo info = new SystemIdInfo("spec", 1, 7);
        assertEquals(info, new SystemIdInfo("spec", 1, 7));
        assertEquals(info.hashCode(), new SystemIdInfo("spec", 1, 7).hashCode());
        // Each of the three constructor arguments is changed on its own, so leaving any one out of
        // equals would fail a line here.
        assertNotEquals(info, new SystemIdInfo("spec", 1, 8));
        assertNotEquals(info, new SystemIdInfo("spec", 2, 7));
        assertNotEquals(info, new SystemIdInfo("other", 1, 7));
    }

    @Test
    public void generationalIdComparesIdAndGeneration() {
        WorkGenerationalId id = new WorkGenerationalId("spec", 1);
        assertEquals(id, new WorkGenerationalId("spec", 1));
        assertEquals(id.hashCode(), new WorkGenerationalId("spec", 1).hashCode());
        assertNotEquals(id, new WorkGenerationalId("spec", 2));
        assertNotEquals(id, new WorkGenerationalId("other", 1));
    }
}
