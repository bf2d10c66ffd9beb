/*
 * Drives the plugin through the stub messenger and checks the SDK state each call leaves behind.
 * That state lives in statics and singletons: the SDK context and flags, the challenge controller,
 * the settings and the integration checks. So the @Before method resets all of it, then attaches a
 * fresh plugin to a fresh activity before every test, which keeps the tests independent of their
 * order.
 */
package flutter.bap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.guard.SensorSample;

import checks.CheckMode;
import checks.CheckReason;

import com.cyberfend.cyfsecurity.CCADialogActivity;
import com.cyberfend.cyfsecurity.d_2;
import com.cyberfend.cyfsecurity.e_2;

import embedding.ActivityHolder;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import logging.SdkLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import reply.RecordedReply;

import security.ChallengeController;
import security.IntegrationChecks;
import security.SdkState;

import y9.Messenger;

@RunWith(RobolectricTestRunner.class)
public class BapFlutterPluginTest {
    /**
     * This is the same static context object the SDK stub reads and fills, so what the plugin
     * configures can be checked here.
     */
    private final d_2 sdk = e_2.a;
    private final IntegrationChecks checks = IntegrationChecks.getInstance();
    private final Messenger messenger = new Messenger();
    private final u9.a_2 engine = new u9.a_2(messenger);
    private BapFlutterPlugin plugin;
    private Activity activity;

    @Before
    public void attach() {
        // Nulling the collectors makes the next configure build them again, since e_2.i only fills
        // empty slots; k = 0 means registration never stopped.
        sdk.b = null;
        sdk.d = null;
        sdk.e = null;
        sdk.i = null;
        sdk.p = 0;
        e_2.j.set(false);
        e_2.k = 0;
        ChallengeController.instance.state = 0;
        SdkState.settings.challengeAction = null;
        checks.mode = CheckMode.DISABLED;
        checks.reasons.clear();
        checks.challengeConfigured = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new BapFlutterPlugin();
        plugin.onAttachedToEngine(engine);
        plugin.onAttachedToActivity(new ActivityHolder(activity));
    }

    /**
     * A call whose reply is still pending after the looper is drained fails the replied assertion,
     * so calls meant to stay open must use messenger.send directly.
     */
    private Object call(String method, Object arguments) {
        RecordedReply reply = messenger.send("bap_flutter_sdk", method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(method + " replied", reply.replied);
        return reply.value;
    }

    @Test
    public void configureSdkAndWithPow() {
        assertEquals(true, call("configureSDK", "key"));
        assertTrue(e_2.d);
        assertNotNull(sdk.b);
        assertNotNull(sdk.e);
        // A non-blank key is what creates the web security manager; with a null key that slot
        // stays null.
        assertEquals("key", sdk.i.appId);
        assertEquals("0", SdkState.settings.powStatus);
        // Only the pow status differs between the two calls: configureWithPOW moves it from "0" to
        // "1".
        assertEquals(true, call("configureWithPOW", "key"));
        assertEquals("1", SdkState.settings.powStatus);
    }

    @Test
    public void sensorDataFromTheCollectorsOrTheFallback() {
        // Before any configure the collectors are null, and the call is still answered, with an
        // empty string.
        assertEquals("", call("getSensorData", null));
        call("configureSDK", null);
        EditText field = new EditText(activity);
        sdk.b.watchField(field);
        field.append("a");
        // text payload and checksum, orientation codes and checksum, touch counts
        assertEquals("01002,1,,,0," + sdk.f.d + "," + sdk.f.b + "," + sdk.f.c_4, call("getSensorData", null));
    }

    @Test
    public void configureChallengeActionUnderEachMode() {
        call("configureChallengeAction", "action");
        // Under DISABLED the action and app info are still stored, but nothing is marked
        // configured.
        assertFalse(checks.challengeConfigured);
        assertEquals("action", SdkState.settings.challengeAction);
        assertTrue(SdkState.settings.appInfo.startsWith(activity.getPackageName()));
        // CCA_ENABLED marks the challenge configured with no reason recorded; ENABLED, next,
        // records CHALLENGE_WITHOUT_CCA instead.
        checks.mode = CheckMode.CCA_ENABLED;
        call("configureChallengeAction", "action");
        assertTrue(checks.challengeConfigured);
        assertTrue(checks.reasons.isEmpty());
        checks.mode = CheckMode.ENABLED;
        call("configureChallengeAction", "action");
        assertEquals(List.of(CheckReason.CHALLENGE_WITHOUT_CCA), checks.reasons);
    }

    @Test
    public void showChallengeAction() {
        // A context holding only whitespace counts as invalid and is answered with a plain string,
        // not a map.
        assertEquals("invalid context", call("showChallengeAction", Map.of("context", " ")));
        Map<String, String> args = Map.of("context", "login", "title", "T", "message", "M", "cancelButtonTitle", "C");
        // Until a challenge action is configured, the call is answered at once with code "1" and
        // empty data.
        assertEquals(Map.of("code", "1", "data", ""), call("showChallengeAction", args));

        call("configureChallengeAction", "action");
        // This is sent directly, not through call(), because its reply stays pending until the
        // screen closes. The screen is started during the send itself, as nothing drains the
        // looper before it is read.
        RecordedReply pending = messenger.send("bap_flutter_sdk", "showChallengeAction", args);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCADialogActivity.class.getName(), intent.getComponent().getClassName());
        // the four extras go under the SDK's hidden names, so the last, the theme colour, is the one kept
        assertEquals(0xFF3F51B5, intent.getIntExtra("", 0));
        // State 1 marks a screen on display; it drops back to 0 once the screen reports its
        // outcome.
        assertEquals(1, ChallengeController.instance.state);
        // a second call while the screen shows is answered at once as not verified
        assertEquals("1", ((Map) call("showChallengeAction", args)).get("code"));
        assertFalse(pending.replied);

        // The screen is built from the very intent the plugin started. Its cancel button calls
        // ChallengeController.finish(false), and draining the looper then delivers the pending
        // reply with code "1".
        CCADialogActivity screen = Robolectric.buildActivity(CCADialogActivity.class, intent).setup().get();
        screen.cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(0, ChallengeController.instance.state);
        assertEquals("1", ((Map) pending.value).get("code"));
    }

    @Test
    public void setSdkStatusStartsRegistrationOnce() {
        // The first status 1 sets p to 1 and raises the registering flag j.
        assertEquals(true, call("setSdkStatus", 1));
        assertEquals(1, sdk.p);
        assertTrue(e_2.j.get());
        // While registration runs, a second status 1 gives 9 and does not restart it.
        call("setSdkStatus", 1);
        assertEquals(9, sdk.p);
        // This ends registration and stamps k with the current elapsed realtime.
        e_2.d();
        // Straight after that stop a restart is refused with 8; 31 simulated seconds later the
        // same call starts registration again and p is 1.
        call("setSdkStatus", 1);
        assertEquals(8, sdk.p);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        call("setSdkStatus", 1);
        assertEquals(1, sdk.p);
    }

    @Test
    public void collectTestDataCountsRealInput() {
        call("configureSDK", null);
        View decor = activity.getWindow().getDecorView();
        // These three events go to the decor view, which hands them to the window callback where
        // touches are counted: 3 in all, 1 move, and the down and up make 2.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, 2, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        EditText field = new EditText(activity);
        sdk.b.watchField(field);
        SystemClock.sleep(4);
        field.append("ab");
        // A single orientation sample fed straight into the motion sampler, with no device sensor,
        // is what ori_totalCount 1 reflects.
        sdk.e.update(sdk.e.sensorSource, new SensorSample(new float[]{0, 0, 9.8f}, new float[]{0, 20, -40}, 1, false, 0));

        Map data = (Map) call("collectTestData", null);
        assertEquals(15, data.size());
        assertEquals("3", data.get("touch_totalCount"));
        assertEquals("1", data.get("touch_totalMoveCount"));
        assertEquals("2", data.get("touch_totalUpDownCount"));
        assertEquals("1", data.get("ori_totalCount"));
        assertEquals("4", data.get("text_totalCount"));
        assertEquals("1", data.get("text_totalChangeCount"));
        assertEquals("0", data.get("pow_status"));

        // With a key configured, the same call returns 18 entries, three more than without one.
        call("configureSDK", "key");
        assertEquals(18, ((Map) call("collectTestData", null)).size());
    }

    @Test
    public void setLogLevelStoresOnlyKnownLevels() {
        // Levels 4, 5, 6 and 15 are each stored; 7 is not, so the level stays at 15 from the
        // loop's last pass.
        for (int level : new int[]{4, 5, 6, 15}) {
            assertEquals(true, call("setLogLevel", level));
            assertEquals(level, SdkLog.instance.level);
        }
        call("setLogLevel", 7);
        assertEquals(15, SdkLog.instance.level);
    }

    @Test
    public void integrationCheckCalls() {
        call("runIntegrationChecks", null);
        assertEquals(CheckMode.ENABLED, checks.mode);
        call("runIntegrationChecksWithCCAEnabled", null);
        assertEquals(CheckMode.CCA_ENABLED, checks.mode);
        call("disableIntegrationChecks", null);
        assertEquals(CheckMode.DISABLED, checks.mode);
    }

    @Test
    public void unknownMethodsAndDetaching() {
        // A method the plugin does not handle is answered not implemented rather than with an
        // error.
        assertTrue(messenger.send("bap_flutter_sdk", "nope", null).notImplemented);
        assertEquals(true, call("initSdkCallback", null));
        // The second channel answers true and flags the plugin initialized.
        assertEquals(true, messenger.send("bap_flutter_sdk_init_success", "done", null).value);
        assertTrue(plugin.initialized);
        // Detaching removes both handlers from the messenger, so calls that worked before now come
        // back not implemented.
        plugin.onDetachedFromEngine(engine);
        assertTrue(messenger.send("bap_flutter_sdk", "collectTestData", null).notImplemented);
        assertTrue(messenger.send("bap_flutter_sdk_init_success", "done", null).notImplemented);
    }
}
