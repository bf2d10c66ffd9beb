package flutter.bap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.TypedValue;

import work.ConnectionHolder;

import checks.CheckMode;
import checks.CheckReason;

import com.cyberfend.cyfsecurity.CCADialogActivity;
import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;
import com.cyberfend.cyfsecurity.d_2;
import com.cyberfend.cyfsecurity.e_2;

import embedding.ActivityHolder;

import handlers.CallRelay;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.SdkLog;

import reply.ClickLinkReply;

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
    public q_2 methodChannel;
    public q_2 initChannel;
    public Activity activity;
    public boolean initialized = false;

    @Override
    public final void onAttachedToActivity(v9.b_2 binding) {
        ActivityHolder holder = (ActivityHolder) binding;
        this.activity = (Activity) holder.activity;
    }

    @Override
    public final void onAttachedToEngine(u9.a_2 binding) {
        this.methodChannel = new q_2(binding.c, "bap_flutter_sdk");
        this.initChannel = new q_2(binding.c, "bap_flutter_sdk_init_success");
        this.methodChannel.b(this);
        this.initChannel.b(new CallRelay(this, 5));
    }

    @Override
    public final void onDetachedFromActivity() {
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public final void onDetachedFromEngine(u9.a_2 binding) {
        this.methodChannel.b(null);
        this.initChannel.b(null);
    }

    @Override
    public final void onMethodCall(n_2 call, p result) {
        String s = call.a;
        s.getClass();
        String string = null;
        int index = 0;
        switch (s) {
            case "initSdkCallback":
                // Nothing to do but answer
                ((ClickLinkReply) result).b(true);
                return;
            case "runIntegrationChecksWithCCAEnabled": {
                d_2 sdkContext = e_2.a;
                IntegrationChecks integrationChecks = IntegrationChecks.getInstance();
                CheckMode enabled = CheckMode.CCA_ENABLED;
                integrationChecks.mode = enabled;
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "disableIntegrationChecks": {
                d_2 sdkContext = e_2.a;
                IntegrationChecks integrationChecks = IntegrationChecks.getInstance();
                CheckMode disabled = CheckMode.DISABLED;
                integrationChecks.mode = disabled;
                ((ClickLinkReply) result).b(true);
                return;
            }

            case "setSdkStatus": {
                String status_str = String.valueOf(call.b);
                int status = Integer.parseInt(status_str);
                Application application = this.activity.getApplication();
                d_2 sdkContext = e_2.a;
                if (status == 1) {
                    try {
                        boolean isRegistering = e_2.j.get();
                        if (isRegistering) {
                            sdkContext = e_2.a;
                            sdkContext.p = 9;
                        } else {
                            long currentTime;
                            currentTime = SystemClock.elapsedRealtime();
                            boolean shouldSkip = false;
                            if (e_2.k > 0L) {
                                long elapsedSinceLast = currentTime - e_2.k;
                                if (elapsedSinceLast < 30000L) {
                                    String logTag = CYFWebViewInitProvider.a("");
                                    String logMessage = CYFWebViewInitProvider.a("") + elapsedSinceLast +
                                            CYFWebViewInitProvider.a("") + 30000 +
                                            CYFWebViewInitProvider.a("");
                                    Throwable[] emptyArray = new Throwable[0];
                                    SdkLog.instance.log(3, logTag, logMessage, emptyArray);
                                    sdkContext = e_2.a;
                                    sdkContext.p = 8;
                                    shouldSkip = true;
                                }
                            }
                            if (!shouldSkip) {
                                sdkContext = e_2.a;
                                int EPRO_REGISTRATION_FLOW_STARTED = 1;
                                sdkContext.p = EPRO_REGISTRATION_FLOW_STARTED;
                                e_2.f(application);
                            }
                        }
                    } catch (Exception exception) {
                        String logTag = CYFWebViewInitProvider.a("");
                        String errorMessage = CYFWebViewInitProvider.a("");
                        SdkLog.error(logTag, errorMessage, exception);
                        sdkContext = e_2.a;
                        int EPRO_REGISTRATION_FAILED = 5;
                        sdkContext.p = EPRO_REGISTRATION_FAILED;
                        AtomicBoolean isRegistering = e_2.j;
                        isRegistering.set(false);
                        AtomicBoolean isSending = e_2.i;
                        isSending.set(false);
                        ((ClickLinkReply) result).b(false);
                        return;
                    }
                }
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "collectTestData": {
                HashMap testDataMap;
                try {
                    d_2 sdkContext = e_2.a;
                    testDataMap = new HashMap();
                    int TOUCH_TOTAL_COUNT = 0;
                    long touchTotal = sdkContext.f.d;
                    String touchTotalStr = Long.toString(touchTotal);
                    testDataMap.put(TOUCH_TOTAL_COUNT, touchTotalStr);
                    int TOUCH_TOTAL_MOVE_COUNT = 1;
                    int moveCount = sdkContext.f.b;
                    String moveCountStr = Integer.toString(moveCount);
                    testDataMap.put(TOUCH_TOTAL_MOVE_COUNT, moveCountStr);
                    int MOVE_LIMIT = 2;
                    int thresholdCount = 50;
                    String thresholdStr = Integer.toString(thresholdCount);
                    testDataMap.put(MOVE_LIMIT, thresholdStr);
                    int TOUCH_TOTAL_UP_DOWN_COUNT = 3;
                    int upDownCount = sdkContext.f.c_4;
                    String upDownCountStr = Integer.toString(upDownCount);
                    testDataMap.put(TOUCH_TOTAL_UP_DOWN_COUNT, upDownCountStr);
                    int UP_DOWN_LIMIT = 4;
                    int thresholdCount2 = 50;
                    String threshold2Str = Integer.toString(thresholdCount2);
                    testDataMap.put(UP_DOWN_LIMIT, threshold2Str);
                    int MOTION_TOTAL_COUNT = 5;
                    int motionSize = sdkContext.d.d.size();
                    String motionSizeStr = Long.toString(motionSize);
                    testDataMap.put(MOTION_TOTAL_COUNT, motionSizeStr);
                    int MOTION_COUNT = 6;
                    int motionCount = 0;
                    String motionCountStr = Integer.toString(motionCount);
                    testDataMap.put(MOTION_COUNT, motionCountStr);
                    int MOTION_LIMIT = 7;
                    int motionThreshold = 128;
                    String motionThresholdStr = Integer.toString(motionThreshold);
                    testDataMap.put(MOTION_LIMIT, motionThresholdStr);
                    int ORI_TOTAL_COUNT = 8;
                    int orientationSize = sdkContext.e.samples.size();
                    String orientationSizeStr = Long.toString(orientationSize);
                    testDataMap.put(ORI_TOTAL_COUNT, orientationSizeStr);
                    int ORI_COUNT = 9;
                    int orientationCount = 0;
                    String orientationCountStr = Integer.toString(orientationCount);
                    testDataMap.put(ORI_COUNT, orientationCountStr);
                    int ORI_LIMIT = 10;
                    int orientationThreshold = 128;
                    String orientationThresholdStr = Integer.toString(orientationThreshold);
                    testDataMap.put(ORI_LIMIT, orientationThresholdStr);
                    int TEXT_TOTAL_COUNT = 11;
                    int TEXT_TOTAL_CHANGE_COUNT = 12;
                    if (sdkContext.b != null) {
                        long textTotal = sdkContext.b.elapsed;
                        String textTotalStr = Long.toString(textTotal);
                        testDataMap.put(TEXT_TOTAL_COUNT, textTotalStr);
                        int textChanges = sdkContext.b.count;
                        String textChangesStr = Integer.toString(textChanges);
                        testDataMap.put(TEXT_TOTAL_CHANGE_COUNT, textChangesStr);
                    } else {
                        int textTotal = 0;
                        String textTotalStr = Integer.toString(textTotal);
                        testDataMap.put(TEXT_TOTAL_COUNT, textTotalStr);
                        int textChanges = 0;
                        String textChangesStr = Integer.toString(textChanges);
                        testDataMap.put(TEXT_TOTAL_CHANGE_COUNT, textChangesStr);
                    }
                    int KEY_LIMIT = 13;
                    int keyLimit = 9;
                    String keyLimitStr = Integer.toString(keyLimit);
                    testDataMap.put(KEY_LIMIT, keyLimitStr);

                    int POW_STATUS = 14;
                    testDataMap.put(POW_STATUS, ChallengeSettings.shared.powStatus);

                    if (sdkContext.i != null) {
                        int DSC_STATUS = 15;
                        WebSecurityManager securityManager = sdkContext.i;
                        testDataMap.put(DSC_STATUS, CYFWebViewInitProvider.a(securityManager.enabled ? "" : ""));

                        int DSC_SIGNAL = 16;
                        securityManager = sdkContext.i;
                        String dscSignal = securityManager.getToken() != null ? CYFWebViewInitProvider.a("") : "";
                        testDataMap.put(DSC_SIGNAL, dscSignal);

                        int CPR_SIGNAL = 17;
                        securityManager = sdkContext.i;
                        String cprSignal = securityManager.getAppKey() != null && !securityManager.getAppKey().isEmpty()
                                ? CYFWebViewInitProvider.a("") : "";
                        testDataMap.put(CPR_SIGNAL, cprSignal);
                    }
                } catch (Exception exception) {
                    testDataMap = null;
                }

                if (testDataMap != null) {
                    HashMap dataMap = new HashMap();
                    int keysLength = testDataMap.size();
                    int maxKeys = 18;
                    int iterations = Math.min(keysLength, maxKeys);
                    String[] keyArray = dataKeys;
                    while (index < iterations) {
                        String key = keyArray[index];
                        String value = (String) testDataMap.get(index);
                        dataMap.put(key, value);
                        ++index;
                    }
                    ((ClickLinkReply) result).b(dataMap);
                    return;
                }
                ((ClickLinkReply) result).b(null);
                return;
            }
            case "setLogLevel": {
                String level_str = String.valueOf(call.b);
                int level = Integer.parseInt(level_str);
                d_2 sdkContext = e_2.a;
                if (level >= 4 && level <= 6 || level == 15) {
                    SdkLog.instance.level = level;
                } else {
                    String logTag = CYFWebViewInitProvider.a("");
                    String errorMessage = CYFWebViewInitProvider.a("");
                    SdkLog.error(logTag, errorMessage);
                }
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "configureWithPOW": {

                Activity activity = this.activity;
                e_2.j(activity);
                Object object = call.b;
                if (object != null) {
                    string = String.valueOf(object);
                }

                Application application = this.activity.getApplication();
                object = SensorGuard.class;
                synchronized (object) {
                    object = e_2.class;
                    synchronized (object) {
                        boolean powMode = true;
                        e_2.i(application, string, powMode);
                    }
                }
                e_2.d = true;
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "runIntegrationChecks": {
                d_2 sdkContext = e_2.a;
                IntegrationChecks integrationChecks = IntegrationChecks.getInstance();
                CheckMode manual = CheckMode.ENABLED;
                integrationChecks.mode = manual;
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "showChallengeAction": {
                ConnectionHolder holder = new ConnectionHolder(this, (ClickLinkReply) result, false, 5);
                String challengeContext = (String) call.a("context");
                String title = (String) call.a("title");
                String message = (String) call.a("message");
                String cancelButtonTitle = (String) call.a("cancelButtonTitle");
                if (challengeContext != null && challengeContext.trim().length() != 0) {
                    Activity activity = this.activity;
                    ChallengeController controller = ChallengeController.instance;
                    if (controller.state == 1) {
                        new ReplyTask(holder, null, false, 1).run();
                        return;
                    }
                    controller.callback = holder;
                    try {
                        String challengeAction = SdkState.settings.challengeAction;
                        if (challengeAction != null && !challengeAction.equals("")) {
                            controller.challengeContext = challengeContext;
                            Intent intent = new Intent((Context) activity, CCADialogActivity.class);
                            TypedValue typedValue = new TypedValue();
                            int[] attrIds = new int[]{2130968874,};
                            TypedArray array = activity.obtainStyledAttributes(typedValue.data, attrIds);
                            int themeColor = array.getColor(0, 0);
                            array.recycle();
                            intent.putExtra(CYFWebViewInitProvider.a(""), title);
                            intent.putExtra(CYFWebViewInitProvider.a(""), message);
                            intent.putExtra(CYFWebViewInitProvider.a(""), cancelButtonTitle);
                            intent.putExtra(CYFWebViewInitProvider.a(""), themeColor);
                            activity.startActivity(intent);


                            Object object;
                            object = controller.lock;
                            synchronized (object) {
                                controller.state = 1;
                                return;
                            }
                        }
                        // No challenge action configured: report back on the UI thread
                        ConnectionHolder connection = controller.callback;
                        String replyText = CYFWebViewInitProvider.a("");
                        BapFlutterPlugin plugin = (BapFlutterPlugin) connection.owner;
                        Activity activity2 = plugin.activity;
                        Runnable runnable = new ReplyTask(connection, replyText, false, 1);
                        activity2.runOnUiThread(runnable);
                        return;
                    } catch (Exception exception) {
                        ErrorReporter.report(exception);
                        new ReplyTask(holder, String.valueOf(exception), false, 1).run();
                        return;
                    }
                } else {
                    ((ClickLinkReply) result).b("invalid context");
                    return;
                }
            }
            case "getSensorData": {
                Object object = SensorGuard.class;
                synchronized (object) {
                    try {
                        string = e_2.g();
                    } catch (Throwable throwable) {
                        string = SensorGuard.fallbackData();
                    }
                }
                ((ClickLinkReply) result).b(string);
                return;
            }
            case "configureChallengeAction": {
                Object object = call.b;
                if (object != null) {
                    string = String.valueOf(object);
                }

                if (string != null && string.trim().length() != 0) {
                    Activity activity = this.activity;
                    Application application = activity.getApplication();
                    Class klass = SensorGuard.class;
                    synchronized (klass) {
                        if (!string.isEmpty()) {
                            IntegrationChecks integrationChecks = IntegrationChecks.getInstance();
                            try {
                                CheckMode manualCallMode = integrationChecks.mode;
                                if (manualCallMode != CheckMode.DISABLED) {
                                    if (manualCallMode != CheckMode.CCA_ACTIVE && manualCallMode != CheckMode.CCA_ENABLED) {
                                        CheckReason darReason = CheckReason.CHALLENGE_WITHOUT_CCA;
                                        integrationChecks.reasons.add(darReason);
                                        integrationChecks.log(IntegrationChecks.EVENT_TAG, IntegrationChecks.EVENT_MESSAGE);
                                    }
                                    integrationChecks.challengeConfigured = true;
                                }
                            } catch (Exception exception) {
                                // Integration check bookkeeping must not block configuration
                            }

                            ChallengeSettings ids = SdkState.settings;
                            if (application != null) {
                                ids.challengeAction = string;
                                ids.appInfo = AppContextInfo.collect(application);
                            }

                        }
                    }
                }
                ((ClickLinkReply) result).b(true);
                return;
            }
            case "configureSDK": {
                Activity activity = this.activity;
                e_2.j(activity);

                Object object = call.b;
                if (object != null) {
                    string = String.valueOf(object);
                }

                Application application = this.activity.getApplication();
                object = SensorGuard.class;
                synchronized (object) {
                    object = e_2.class;
                    synchronized (object) {
                        e_2.i(application, string, false);
                    }
                }

                e_2.d = true;
                ((ClickLinkReply) result).b(true);
                return;
            }
            default: {
                ((ClickLinkReply) result).c();
            }
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(v9.b_2 binding) {
    }
}
