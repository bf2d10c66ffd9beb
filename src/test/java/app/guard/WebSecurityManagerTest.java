/*
 * Exercises WebSecurityManager under Robolectric. setUp zeroes status.n and status.o before each
 * test, and tearDown turns FeatureCheck back on, since both are process-wide.
 */
package app.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyberfend.cyfsecurity.d_2;
import com.cyberfend.cyfsecurity.e_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSecurityManagerTest {
    private final d_2 status = e_2.a;
    private Application app;
    private WebSecurityManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        status.n = 0;
        status.o = 0;
        manager = new WebSecurityManager(app, "app-id", "server", "secret-a", "secret-b");
    }

    @After
    public void tearDown() {
        FeatureCheck.enabled = true;
    }

    @Test
    public void newCredentialsStartNothingOutsideTheForeground() {
        assertNull(manager.pendingStart);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void setAllDataWithUnchangedCredentialsDoesNothing() {
        // The same credentials leave tokenReceived as it is; a changed app id clears it and is
        // stored.
        manager.tokenReceived.set(true);
        manager.setAllData(app, "app-id", "server", "secret-a", "secret-b");
        assertTrue(manager.tokenReceived.get());
        manager.setAllData(app, "other-id", "server", "secret-a", "secret-b");
        assertFalse(manager.tokenReceived.get());
        assertEquals("other-id", manager.origAppId);
    }

    @Test
    public void setTokenStatuses() {
        // A null token moves n from 2 to 10 and records success, while from 0 it gives 1.
        status.n = 2;
        manager.setToken(null);
        assertEquals(10, status.n);
        assertEquals(Boolean.TRUE, FlowOutcomes.get().tokenOutcome);
        status.n = 0;
        manager.setToken(null);
        assertEquals(1, status.n);

        // every non-null value contains the hidden strings, so it is refused
        status.n = 2;
        // A refused token gives 5 from 2, 7 from 4 and 8 from 0, and records failure.
        manager.setToken("token");
        assertEquals(5, status.n);
        assertEquals(Boolean.FALSE, FlowOutcomes.get().tokenOutcome);
        status.n = 4;
        manager.setToken("token");
        assertEquals(7, status.n);
        status.n = 0;
        manager.setToken("token");
        assertEquals(8, status.n);
        // With the feature off the refusal code is 6, and no token is kept.
        FeatureCheck.enabled = false;
        manager.setToken("token");
        assertEquals(6, status.n);
        assertNull(manager.getToken());
    }

    @Test
    public void setUrlAndKeyStatuses() {
        // setUrlAndKey writes status.o: 8 for refused input, or 6 when the feature is off, and it
        // leaves appKey null.
        manager.setUrlAndKey("url", "key");
        assertEquals(8, status.o);
        assertEquals(Boolean.FALSE, FlowOutcomes.get().keyOutcome);
        status.o = 0;
        manager.setUrlAndKey(null, "key");
        assertEquals(8, status.o);
        FeatureCheck.enabled = false;
        manager.setUrlAndKey(null, " ");
        assertEquals(6, status.o);
        assertNull(manager.appKey);
    }

    @Test
    public void stopMarksFailureOncePerCycle() {
        // The first stop in a cycle writes 16 into both n and o.
        manager.stop(true);
        assertEquals(16, status.n);
        assertEquals(16, status.o);
        status.n = 0;
        // A second stop before reset leaves n alone.
        manager.stop(true);
        assertEquals(0, status.n);
        // After reset a stop runs again, yet it leaves n at 15, while o still holds 16 from
        // before.
        manager.reset();
        status.n = 15;
        manager.stop(true);
        assertEquals(15, status.n);
        assertEquals(16, status.o);
        // Draining the main looper runs the posted CompletionCheck, which empties the pending
        // slot.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.pendingRunnable.get());
    }

    @Test
    public void resetClearsTheKeyFlow() {
        // reset after a stop clears url, appKey and secretB along with both flags.
        manager.url = "url";
        manager.appKey = "key";
        manager.keyReceived.set(true);
        manager.stop(false);
        manager.reset();
        assertNull(manager.url);
        assertNull(manager.appKey);
        assertNull(manager.secretB);
        assertFalse(manager.keyReceived.get());
        assertFalse(manager.stopped.get());
    }

    @Test
    public void statics() {
        assertTrue(WebSecurityManager.areEqual(null, null));
        assertFalse(WebSecurityManager.areEqual(null, "a"));
        assertTrue(WebSecurityManager.areEqual("a", "a"));
        // trimUrl cuts "abcd" to "abc" but leaves "abc" as it is; extractSegment gives "d" for
        // "abcd" and null for "abc" or null.
        assertEquals("abc", WebSecurityManager.trimUrl("abcd"));
        assertEquals("abc", WebSecurityManager.trimUrl("abc"));
        assertEquals("d", WebSecurityManager.extractSegment("abcd"));
        assertNull(WebSecurityManager.extractSegment("abc"));
        assertNull(WebSecurityManager.extractSegment(null));
        assertTrue(WebSecurityManager.isValidValue(null));
        assertFalse(WebSecurityManager.isValidValue("x"));
    }
}
