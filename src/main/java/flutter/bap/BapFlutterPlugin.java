/*
 * Bridges two Flutter platform channels, bap_flutter_sdk and bap_flutter_sdk_init_success, to a
 * native SDK and its helpers. onAttachedToEngine makes this class the handler of the first channel
 * and an InitSuccessHandler the handler of the second, while onAttachedToActivity stores the
 * activity whose Application several cases need. onMethodCall switches on call.a; each case ends
 * by passing a value to result.b, and result.c is called when no case matches. Configuration cases
 * write shared static state (IntegrationChecks mode, SdkState.settings, fields of e_2) that later
 * cases such as showChallengeAction and collectTestData read, so configureChallengeAction must run
 * before a challenge dialog can be shown.
 */
package flutter.bap;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;

import work.PendingReply;

import checks.CheckMode;
import checks.CheckReason;

import com.cyberfend.cyfsecurity.CCADialogActivity;
import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;
import com.cyberfend.cyfsecurity.d_2;
import com.cyberfend.cyfsecurity.e_2;

import embedding.ActivityHolder;

import handlers.InitSuccessHandler;

import java.util.HashMap;

import logging.SdkLog;

import security.ChallengeController;
import security.ChallengeSettings;
import security.ErrorReporter;
import security.IntegrationChecks;
import security.SdkState;
import app.guard.WebSecurityManager;

import sensor.SensorGuard;

import tasks.ReplyTask;

import util.AppContextInfo;

import y9.n_2;
import y9.o;
import y9.p;
import y9.q_2;

public class BapFlutterPlugin
        implements u9.b_2, o, v9.a_2 {
    // Result keys for collectTestData, indexed by slot
    public static final String[] dataKeys = new String[]{"touch_totalCount", "touch_totalMoveCount", "moveLimit", "touch_totalUpDownCount", "upDownLimit", "motion_totalCount", "motion_count", "motionLimit", "ori_totalCount", "ori_count", "oriLimit", "text_totalCount", "text_totalChangeCount", "keyLimit", "pow_status", "dsc_status", "dsc_signal", "cpr_signal"};
    /**
     * Channel whose handler is this instance; its handler is set back to null in
     * onDetachedFromEngine.
     */
    public q_2 methodChannel;
    /**
     * Second channel, served by an InitSuccessHandler instead of this class.
     */
    public q_2 initChannel;
    /**
     * Set only in onAttachedToActivity and not cleared by the detach callbacks, so the cases that
     * read it depend on an activity having been attached at least once.
     */
    public Activity activity;
    public boolean initialized = false;

    @Override
    public final void onAttachedToActivity(v9.b_2 binding) {
        // The binding is cast to ActivityHolder, so any other binding type throws
        // ClassCastException here.
        this.activity = ((ActivityHolder) binding).activity;
    }

    @Override
    public final void onAttachedToEngine(u9.a_2 binding) {
        this.methodChannel = new q_2(binding.c, "bap_flutter_sdk");
        this.initChannel = new q_2(binding.c, "bap_flutter_sdk_init_success");
        this.methodChannel.b(this);
        this.initChannel.b(new InitSuccessHandler(this, 5));
    }

    @Override
    public final void onDetachedFromActivity() {
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public final void onDetachedFromEngine(u9.a_2 binding) {
        // Mirrors the two b calls in onAttachedToEngine, passing null for both channels.
        this.methodChannel.b(null);
        this.initChannel.b(null);
    }

    @Override
    public final void onMethodCall(n_2 call, p result) {
        // string holds the parsed argument for several cases and stays null when call.b is null;
        // index is the loop counter of collectTestData.
        String string = null;
        int index = 0;
        switch (call.a) {
            case "initSdkCallback":
                // Nothing to do but answer
                result.b(true);
                return;
            case "runIntegrationChecksWithCCAEnabled": {
                IntegrationChecks.getInstance().mode = CheckMode.CCA_ENABLED;
                result.b(true);
                return;
            }
            case "disableIntegrationChecks": {
                IntegrationChecks.getInstance().mode = CheckMode.DISABLED;
                result.b(true);
                return;
            }

            case "setSdkStatus": {
                // The argument goes through String.valueOf, so a null call.b becomes "null" and
                // parseInt throws NumberFormatException, which nothing in this case catches.
                int status = Integer.parseInt(String.valueOf(call.b));
                // Read before the status check, so even status values other than 1 need an
                // attached activity.
                Application application = this.activity.getApplication();
                d_2 sdkContext = e_2.a;
                // Only status 1 does any work; every other value just answers true.
                if (status == 1) {
                    try {
                        // When e_2.j is already set, p becomes 9 and no new start is attempted.
                        if (e_2.j.get()) {
                            sdkContext.p = 9;
                        } else {
                            long currentTime = SystemClock.elapsedRealtime();
                            boolean shouldSkip = false;
                            // A start within 30000 ms of the time in e_2.k is refused with p = 8;
                            // for example k = 100000 and now = 115000 give 15000 ms, so it skips.
                            // A k of zero or less turns this throttle off.
                            if (e_2.k > 0L) {
                                long elapsedSinceLast = currentTime - e_2.k;
                                if (elapsedSinceLast < 30000L) {
                                    String logTag = CYFWebViewInitProvider.a("");
                                    String logMessage = CYFWebViewInitProvider.a("") + elapsedSinceLast +
                                            CYFWebViewInitProvider.a("") + 30000 +
                                            CYFWebViewInitProvider.a("");
                                    SdkLog.instance.log(Log.DEBUG, logTag, logMessage, new Throwable[0]);
                                    sdkContext.p = 8;
                                    shouldSkip = true;
                                }
                            }
                            if (!shouldSkip) {
                                int EPRO_REGISTRATION_FLOW_STARTED = 1;
                                // p is set to 1 before e_2.f runs, so if e_2.f throws, the catch
                                // block overwrites p with 5.
                                sdkContext.p = EPRO_REGISTRATION_FLOW_STARTED;
                                e_2.f(application);
                            }
                        }
                    } catch (Exception exception) {
                        SdkLog.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""), exception);
                        int EPRO_REGISTRATION_FAILED = 5;
                        sdkContext.p = EPRO_REGISTRATION_FAILED;
                        // On failure both flags are reset and false is answered instead of the
                        // true at the end of the case.
                        e_2.j.set(false);
                        e_2.i.set(false);
                        result.b(false);
                        return;
                    }
                }
                result.b(true);
                return;
            }
            case "collectTestData": {
                HashMap testDataMap;
                try {
                    d_2 sdkContext = e_2.a;
                    // Keys are Integer slot numbers from 0 to 17, renamed through dataKeys once
                    // the map is complete.
                    testDataMap = new HashMap();
                    int TOUCH_TOTAL_COUNT = 0;
                    testDataMap.put(TOUCH_TOTAL_COUNT, Long.toString(sdkContext.f.d));
                    int TOUCH_TOTAL_MOVE_COUNT = 1;
                    testDataMap.put(TOUCH_TOTAL_MOVE_COUNT, Integer.toString(sdkContext.f.b));
                    int MOVE_LIMIT = 2;
                    // Slots 2, 4, 7, 10 and 13 hold fixed limits (50, 50, 128, 128, 9), and slots
                    // 6 and 9 are always 0.
                    testDataMap.put(MOVE_LIMIT, Integer.toString(50));
                    int TOUCH_TOTAL_UP_DOWN_COUNT = 3;
                    testDataMap.put(TOUCH_TOTAL_UP_DOWN_COUNT, Integer.toString(sdkContext.f.c_4));
                    int UP_DOWN_LIMIT = 4;
                    testDataMap.put(UP_DOWN_LIMIT, Integer.toString(50));
                    int MOTION_TOTAL_COUNT = 5;
                    testDataMap.put(MOTION_TOTAL_COUNT, Long.toString(sdkContext.d.d.size()));
                    int MOTION_COUNT = 6;
                    testDataMap.put(MOTION_COUNT, Integer.toString(0));
                    int MOTION_LIMIT = 7;
                    testDataMap.put(MOTION_LIMIT, Integer.toString(128));
                    int ORI_TOTAL_COUNT = 8;
                    testDataMap.put(ORI_TOTAL_COUNT, Long.toString(sdkContext.e.samples.size()));
                    int ORI_COUNT = 9;
                    testDataMap.put(ORI_COUNT, Integer.toString(0));
                    int ORI_LIMIT = 10;
                    testDataMap.put(ORI_LIMIT, Integer.toString(128));
                    int TEXT_TOTAL_COUNT = 11;
                    int TEXT_TOTAL_CHANGE_COUNT = 12;
                    // Without sdkContext.b both text slots fall back to 0, so slots 11 and 12 are
                    // always filled.
                    if (sdkContext.b != null) {
                        testDataMap.put(TEXT_TOTAL_COUNT, Long.toString(sdkContext.b.elapsed));
                        testDataMap.put(TEXT_TOTAL_CHANGE_COUNT, Integer.toString(sdkContext.b.count));
                    } else {
                        testDataMap.put(TEXT_TOTAL_COUNT, Integer.toString(0));
                        testDataMap.put(TEXT_TOTAL_CHANGE_COUNT, Integer.toString(0));
                    }
                    int KEY_LIMIT = 13;
                    testDataMap.put(KEY_LIMIT, Integer.toString(9));

                    int POW_STATUS = 14;
                    testDataMap.put(POW_STATUS, ChallengeSettings.shared.powStatus);

                    // Slots 15 to 17 are filled only when sdkContext.i exists; otherwise the map
                    // holds 15 entries, slots 0 to 14.
                    if (sdkContext.i != null) {
                        WebSecurityManager securityManager = sdkContext.i;
                        int DSC_STATUS = 15;
                        testDataMap.put(DSC_STATUS, CYFWebViewInitProvider.a(securityManager.enabled ? "" : ""));

                        int DSC_SIGNAL = 16;
                        String dscSignal = securityManager.getToken() != null ? CYFWebViewInitProvider.a("") : "";
                        testDataMap.put(DSC_SIGNAL, dscSignal);

                        int CPR_SIGNAL = 17;
                        String cprSignal = securityManager.getAppKey() != null && !securityManager.getAppKey().isEmpty()
                                ? CYFWebViewInitProvider.a("") : "";
                        testDataMap.put(CPR_SIGNAL, cprSignal);
                    }
                } catch (Exception exception) {
                    // Any exception while reading the counters discards the partial map, and the
                    // call answers null.
                    testDataMap = null;
                }

                if (testDataMap != null) {
                    HashMap dataMap = new HashMap();
                    // The minimum keeps the copy within both sizes: 18 entries map to all 18 keys,
                    // while 15 entries stop before dsc_status, so the last three keys are absent
                    // rather than null.
                    int iterations = Math.min(testDataMap.size(), dataKeys.length);
                    while (index < iterations) {
                        dataMap.put(dataKeys[index], testDataMap.get(index));
                        ++index;
                    }
                    result.b(dataMap);
                    return;
                }
                result.b(null);
                return;
            }
            case "setLogLevel": {
                int level = Integer.parseInt(String.valueOf(call.b));
                // Log.INFO is 4 and Log.ERROR is 6, so only 4, 5, 6 and the extra value 15 are
                // stored; for example 3 (Log.DEBUG) is rejected and logged, but the call still
                // answers true.
                if (level >= Log.INFO && level <= Log.ERROR || level == 15) {
                    SdkLog.instance.level = level;
                } else {
                    SdkLog.error(CYFWebViewInitProvider.a(""), CYFWebViewInitProvider.a(""));
                }
                result.b(true);
                return;
            }
            case "configureWithPOW": {
                // configureWithPOW and configureSDK differ only in the last argument to e_2.i,
                // true here and false there.
                e_2.j(this.activity);
                if (call.b != null) {
                    string = String.valueOf(call.b);
                }

                Application application = this.activity.getApplication();
                // Locks are taken SensorGuard.class first, then e_2.class, the same order as in
                // configureSDK; keeping that order at both sites avoids a lock-order deadlock
                // between them.
                synchronized (SensorGuard.class) {
                    synchronized (e_2.class) {
                        e_2.i(application, string, true);
                    }
                }
                // e_2.d is set only after e_2.i returns; if that call throws, the flag is left
                // unchanged and result.b is not called here.
                e_2.d = true;
                result.b(true);
                return;
            }
            case "runIntegrationChecks": {
                IntegrationChecks.getInstance().mode = CheckMode.ENABLED;
                result.b(true);
                return;
            }
            case "showChallengeAction": {
                // holder wraps result so that a ReplyTask can answer later, possibly from another
                // thread.
                PendingReply holder = new PendingReply(this, result, false, 5);
                String challengeContext = (String) call.a("context");
                String title = (String) call.a("title");
                String message = (String) call.a("message");
                String cancelButtonTitle = (String) call.a("cancelButtonTitle");
                // A null or blank context is answered with the string "invalid context" and
                // nothing else happens.
                if (challengeContext != null && challengeContext.trim().length() != 0) {
                    Activity activity = this.activity;
                    ChallengeController controller = ChallengeController.instance;
                    // State 1 is set below once a dialog has been started; while it holds, a
                    // second request is answered at once with null on the calling thread and does
                    // not replace controller.callback.
                    if (controller.state == 1) {
                        new ReplyTask(holder, null, false, 1).run();
                        return;
                    }
                    controller.callback = holder;
                    try {
                        // challengeAction is stored by configureChallengeAction; without it no
                        // dialog is started.
                        String challengeAction = SdkState.settings.challengeAction;
                        if (challengeAction != null && !challengeAction.equals("")) {
                            controller.challengeContext = challengeContext;
                            Intent intent = new Intent(activity, CCADialogActivity.class);
                            TypedValue typedValue = new TypedValue();
                            // One theme attribute is resolved to a color, which is 0 when the
                            // attribute is absent, and sent as the last extra.
                            int[] attrIds = new int[]{2130968874};
                            TypedArray array = activity.obtainStyledAttributes(typedValue.data, attrIds);
                            int themeColor = array.getColor(0, 0);
                            array.recycle();
                            intent.putExtra(CYFWebViewInitProvider.a(""), title);
                            intent.putExtra(CYFWebViewInitProvider.a(""), message);
                            intent.putExtra(CYFWebViewInitProvider.a(""), cancelButtonTitle);
                            intent.putExtra(CYFWebViewInitProvider.a(""), themeColor);
                            activity.startActivity(intent);

                            // state changes under controller.lock only after startActivity, so
                            // controller.callback is already in place by the time state reads 1.
                            synchronized (controller.lock) {
                                controller.state = 1;
                                return;
                            }
                        }
                        // No challenge action configured: report back on the UI thread
                        PendingReply connection = controller.callback;
                        connection.owner.activity.runOnUiThread(new ReplyTask(connection, CYFWebViewInitProvider.a(""), false, 1));
                        return;
                    } catch (Exception exception) {
                        // Any failure is reported and answered with the exception's text on the
                        // calling thread.
                        ErrorReporter.report(exception);
                        new ReplyTask(holder, String.valueOf(exception), false, 1).run();
                        return;
                    }
                } else {
                    result.b("invalid context");
                    return;
                }
            }
            case "getSensorData": {
                // Uses the same SensorGuard.class lock as the configure cases, so reading data
                // cannot interleave with configuration; any Throwable, not only an exception,
                // falls back to SensorGuard.fallbackData.
                synchronized (SensorGuard.class) {
                    try {
                        string = e_2.g();
                    } catch (Throwable throwable) {
                        string = SensorGuard.fallbackData();
                    }
                }
                result.b(string);
                return;
            }
            case "configureChallengeAction": {
                if (call.b != null) {
                    string = String.valueOf(call.b);
                }

                // A null or blank value skips all configuration but still answers true.
                if (string != null && string.trim().length() != 0) {
                    Application application = this.activity.getApplication();
                    synchronized (SensorGuard.class) {
                        if (!string.isEmpty()) {
                            IntegrationChecks integrationChecks = IntegrationChecks.getInstance();
                            try {
                                CheckMode mode = integrationChecks.mode;
                                // In DISABLED mode nothing is recorded; in any mode other than
                                // DISABLED, CCA_ACTIVE or CCA_ENABLED the CHALLENGE_WITHOUT_CCA
                                // reason is added and logged, and in every mode but DISABLED
                                // challengeConfigured becomes true.
                                if (mode != CheckMode.DISABLED) {
                                    if (mode != CheckMode.CCA_ACTIVE && mode != CheckMode.CCA_ENABLED) {
                                        integrationChecks.reasons.add(CheckReason.CHALLENGE_WITHOUT_CCA);
                                        integrationChecks.log(IntegrationChecks.EVENT_TAG, IntegrationChecks.EVENT_MESSAGE);
                                    }
                                    integrationChecks.challengeConfigured = true;
                                }
                            } catch (Exception exception) {
                                // Integration check bookkeeping must not block configuration
                            }

                            ChallengeSettings settings = SdkState.settings;
                            // The action is stored only when there is an Application, together
                            // with app info collected from it; showChallengeAction later checks
                            // this action.
                            if (application != null) {
                                settings.challengeAction = string;
                                settings.appInfo = AppContextInfo.collect(application);
                            }

                        }
                    }
                }
                result.b(true);
                return;
            }
            case "configureSDK": {
                e_2.j(this.activity);

                if (call.b != null) {
                    string = String.valueOf(call.b);
                }

                Application application = this.activity.getApplication();
                synchronized (SensorGuard.class) {
                    synchronized (e_2.class) {
                        e_2.i(application, string, false);
                    }
                }

                e_2.d = true;
                result.b(true);
                return;
            }
            default: {
                // Method names that match no case go to result.c.
                result.c();
            }
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(v9.b_2 binding) {
    }
}
