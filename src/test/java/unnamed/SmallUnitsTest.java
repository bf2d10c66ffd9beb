/*
 * Checks three small units in isolation. They are the platform level AndroidVersion reports under
 * Robolectric, the class ClassifierFunction gives back for a list of types, and how
 * EmitContinuation resumes a flow's emit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.FlowCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallUnitsTest {
    @Test
    public void androidVersionIsThePlatformLevel() {
        assertEquals(Integer.valueOf(35), AndroidVersion.sdkInt);
    }

    @Test
    public void classifierIsTheFirstTypesClass() {
        List types = List.of(Reflection.typeOf(String.class), Reflection.typeOf(Integer.class));
        assertEquals(Reflection.getOrCreateKotlinClass(String.class), new ClassifierFunction(types, 0).invoke());
        // Index 1 also gives the first type's class, String, not Integer's.
        assertEquals(Reflection.getOrCreateKotlinClass(String.class), new ClassifierFunction(types, 1).invoke());
    }

    @Test
    public void resumingReentersEmitWithTheTopBitSet() {
        List<Object> completed = new ArrayList<>();
        Continuation<Object> completion = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { completed.add(result); }
        };
        List<Object> seen = new ArrayList<>();
        FlowCollector flow = (value, continuation) -> {
            seen.add(continuation);
            return "emitted";
        };
        EmitContinuation continuation = new EmitContinuation(flow, completion);
        // Label 1 stands for a suspended emit. Resuming stores the result, sets the top bit
        // (0x80000000 | 1 = 0x80000001) and calls emit again, passing this continuation.
        continuation.label = 1;
        continuation.resumeWith("resumed");
        assertSame(continuation, seen.get(0));
        assertEquals(0x80000001, continuation.label);
        assertEquals("resumed", continuation.result);
        // The completion receives what emit returned, so the flow's "emitted" reaches it exactly
        // once.
        assertEquals(List.of("emitted"), completed);
    }
}
