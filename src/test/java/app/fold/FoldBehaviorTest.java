/*
 * Checks that the companion's two shared behaviours have the expected name and value.
 */
package app.fold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class FoldBehaviorTest {
    @Test
    public void companionBuildsBothBehaviours() {
        assertEquals("expandContainers", FoldBehavior.Companion.getEXPAND_CONTAINERS().toString());
        // Equality includes the float, so the hinge value must be exactly -1.
        assertEquals(new FoldBehavior("hinge", -1f), FoldBehavior.Companion.getHINGE());
        assertNotEquals(new FoldBehavior("hinge", 0f), FoldBehavior.Companion.getHINGE());
    }
}
