/*
 * Bridges Flutter method-channel calls to a native SDK reached through static members of class e
 * and the v50.m() instance. onAttachedToEngine opens two channels, and onAttachedToActivity stores
 * the Activity. onMethodCall then sends each method name to a private handler, which changes SDK
 * state and replies through the result. Most handlers read activity's Application, so they need
 * onAttachedToActivity to have run first; otherwise they throw NullPointerException. SDK setup,
 * sensor reads and challenge configuration all lock on e60.class, which serializes them against
 * each other.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.TypedValue;

import com.cupidmedia.wrapper.internationalcupid.R;
import com.cyberfend.cyfsecurity.CCADialogActivity;

import java.util.HashMap;
import java.util.Map;

/** BapPlugin */
public class BapPlugin implements e02, w6, qj3 {
  /**
   * The order here matters: collectTestData pairs statKeys[i] with the value getTestData stores
   * under key i. There are 18 names, covering keys 0 to 17.
   */
  public static final String[] statKeys = {"touch_totalCount", "touch_totalMoveCount", "moveLimit",
          "touch_totalUpDownCount", "upDownLimit", "motion_totalCount", "motion_count", "motionLimit",
          "ori_totalCount", "ori_count", "oriLimit", "text_totalCount", "text_totalChangeCount", "keyLimit",
          "pow_status", "dsc_status", "dsc_signal", "cpr_signal"};

  /**
   * Set by onAttachedToActivity and never cleared by any detach callback.
   */
  public Activity activity;

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  public sj3 methodChannel;
  /**
   * A second channel on the same messenger; its handler is an ec6 that wraps this plugin.
   */
  public sj3 initChannel;
  public boolean initialized = false;

  @Override
  public final void onAttachedToEngine(d02 flutterPluginBinding) {
    methodChannel = new sj3(flutterPluginBinding.c, "bap_flutter_sdk");
    initChannel = new sj3(flutterPluginBinding.c, "bap_flutter_sdk_init_success");
    // Registers this plugin as the handler for "bap_flutter_sdk"; onDetachedFromEngine removes it
    // by passing null.
    methodChannel.b(this);
    initChannel.b(new ec6(this));
  }

  @Override
  public final void onMethodCall(lj3 call, rj3 result) {
    // Unknown names go to b() on the result; "initSdkCallback" is accepted and answered true.
    switch (call.a) {
      case "configureSDK":
        configureSDK(call, result);
        break;
      case "initializeSDKWithReducedMode":
        initializeSDKWithReducedMode(call, result);
        break;
      case "initializeSDKWithPowAndReducedMode":
        initializeSDKWithPowAndReducedMode(call, result);
        break;
      case "getSensorData":
        getSensorData(call, result);
        break;
      case "showChallengeAction":
        // The four named arguments are cast to String, so a non-string value throws
        // ClassCastException here.
        showChallengeAction((String) call.a("context"),
                (String) call.a("title"),
                (String) call.a("message"),
                (String) call.a("cancelButtonTitle"),
                result);
        break;
      case "configureChallengeAction":
        configureChallengeAction(call, result);
        break;
      case "initSdkCallback":
        ((tg0) result).c(true);
        break;
      case "collectTestData":
        collectTestData(call, result);
        break;
      case "setLogLevel":
        setLogLevel(call, result);
        break;
      case "configureWithPOW":
        configureWithPOW(call, result);
        break;
      case "setSdkStatus":
        setSdkStatus(call, result);
        break;
      case "runIntegrationChecks":
        runIntegrationChecks(result);
        break;
      case "disableIntegrationChecks":
        disableIntegrationChecks(result);
        break;
      case "runIntegrationChecksWithCCAEnabled":
        runIntegrationChecksWithCCAEnabled(result);
        break;
      default:
        ((tg0) result).b();
    }
  }

  /**
   * Calls the SDK's f() under the e60 lock. When it returns null or throws anything, the reply
   * falls back to e60.a instead of failing the call.
   */
  private final void getSensorData(lj3 call, rj3 result) {
    String sensorData;
    synchronized (e60.class) {
      try {
        sensorData = com.cyberfend.cyfsecurity.e.f();
        if (sensorData == null) {
          sensorData = e60.a;
        }
      } catch (Throwable e) {
        sensorData = e60.a;
      }
    }
    ((tg0) result).c(sensorData);
  }

  /**
   * The four setup handlers differ only in the two flags passed to e.h: configureSDK passes
   * (false, false), reduced mode (false, true), POW with reduced mode (true, true) and
   * configureWithPOW (true, false). Each then sets e.U and replies true.
   */
  private final void configureSDK(lj3 call, rj3 result) {
    com.cyberfend.cyfsecurity.e.j(activity);
    boolean useFingerPrint = false;
    // A non-string argument is converted with String.valueOf, so 5 becomes "5", while a missing
    // argument stays null rather than "null".
    String x = call.b != null ? String.valueOf(call.b) : null;
    Application app = activity.getApplication();
    synchronized(e60.class) {
      com.cyberfend.cyfsecurity.e.h(app, x, useFingerPrint, useFingerPrint);
    }
    // Set outside the lock, after e.h has returned.
    com.cyberfend.cyfsecurity.e.U = true;
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * Same steps as configureSDK, but the fourth flag is true.
   */
  private final void initializeSDKWithReducedMode(lj3 call, rj3 result) {
    com.cyberfend.cyfsecurity.e.j(activity);
    String x = call.b != null ? String.valueOf(call.b) : null;
    Application app = activity.getApplication();
    boolean useFingerPrint = false;
    boolean isReducedMode = true;
    synchronized(e60.class) {
      com.cyberfend.cyfsecurity.e.h(app, x, useFingerPrint, isReducedMode);
    }
    com.cyberfend.cyfsecurity.e.U = true;
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * Both flags are true.
   */
  private final void initializeSDKWithPowAndReducedMode(lj3 call, rj3 result) {
    com.cyberfend.cyfsecurity.e.j(activity);
    String x = call.b != null ? String.valueOf(call.b) : null;
    Application app = activity.getApplication();
    boolean useFingerPrint = true;
    boolean isReducedMode = true;
    synchronized(e60.class) {
      com.cyberfend.cyfsecurity.e.h(app, x, useFingerPrint, isReducedMode);
    }
    com.cyberfend.cyfsecurity.e.U = true;
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * The fingerprint flag is true and reduced mode is false.
   */
  private final void configureWithPOW(lj3 call, rj3 result) {
    com.cyberfend.cyfsecurity.e.j(activity);
    boolean useFingerPrint = true;
    String x = call.b != null ? String.valueOf(call.b) : null;
    Application app = activity.getApplication();
    boolean isReducedMode = false;
    synchronized(e60.class) {
      com.cyberfend.cyfsecurity.e.h(app, x, useFingerPrint, isReducedMode);
    }
    com.cyberfend.cyfsecurity.e.U = true;
    boolean b = true;
    ((tg0) result).c(b);
  }

  private final void configureChallengeAction(lj3 call, rj3 result) {
    String x = call.b != null ? String.valueOf(call.b) : null;
    // A blank or missing argument skips configuration but still replies true.
    if (x != null && x.trim().length() != 0) {
      Application app = activity.getApplication();
      synchronized(e60.class) {
        if (!x.isEmpty()) {
          v50.m().e();
          // Stores the argument in the shared vv0.N0.e. showChallengeAction reads that field as
          // its template and fails when it is empty, so this handler must run first.
          xf5 uiParams = vv0.N0;
          // A null Application leaves the earlier values of uiParams in place.
          if (app != null) {
            uiParams.e = x;
            uiParams.h = g23.b(app);
          }
        }
      }
    }
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * Only status 1 acts; other values change nothing. The reply is false when starting throws, else true.
   */
  private final void setSdkStatus(lj3 call, rj3 result) {
    // A missing argument becomes "null", and parsing it throws NumberFormatException before the
    // try block. The exception therefore propagates instead of producing a false reply.
    int intStatus = Integer.parseInt(String.valueOf(call.b));
    Application app = activity.getApplication();
    if (intStatus != 1) {
    } else {
      try {
        // When e.Z is already set, nothing starts, and the status gets a value derived from
        // v50.h0.
        if (!com.cyberfend.cyfsecurity.e.Z.get()) {
          boolean isValid = true;
          long currentElapsedTime = SystemClock.elapsedRealtime();
          // e.c holds a positive time only after a stop. If it was stopped at 100000 ms and it is
          // now 112000 ms, 12000 is below 30000, so the call logs, sets status 8, skips the start
          // and still replies true.
          if (com.cyberfend.cyfsecurity.e.c > 0L) {
            long currentTimeElapsedSinceSDKWasStopped = currentElapsedTime - com.cyberfend.cyfsecurity.e.c;
            if (currentTimeElapsedSinceSDKWasStopped < 30000L) {
              o73.e.a(3, com.cyberfend.cyfsecurity.e.Y, com.cyberfend.cyfsecurity.e.u
                      + currentTimeElapsedSinceSDKWasStopped
                      + com.cyberfend.cyfsecurity.e.E
                      + "30000"
                      + com.cyberfend.cyfsecurity.e.t,
                      new Throwable[0]
              );
              com.cyberfend.cyfsecurity.e.g0.i = 8;
              isValid = false;
            }
          }
          if (isValid) {
            // Status 1 is set before e.i starts the SDK with the Application.
            com.cyberfend.cyfsecurity.e.g0.i = 1;
            com.cyberfend.cyfsecurity.e.i(app);
          }
        } else {
          com.cyberfend.cyfsecurity.e.g0.i = v50.h0 >>> 24 & 0xff ^ 0x15;
        }
      } catch (Exception e) {
        o73.c(com.cyberfend.cyfsecurity.e.Y, com.cyberfend.cyfsecurity.e.J, e);
        // On failure the status becomes 5 and both flags are cleared. The return skips the final
        // true reply, so the caller gets false.
        com.cyberfend.cyfsecurity.e.g0.i = 5;
        com.cyberfend.cyfsecurity.e.Z.set(false);
        com.cyberfend.cyfsecurity.e.f0.set(false);
        ((tg0) result).c(false);
        return;
      }
    }
    ((tg0) result).c(true);
  }

  private final void collectTestData(lj3 call, rj3 result) {
    Map<Integer, String> testData = null;
    try {
      testData = getTestData();
    } catch (Exception e) {
      // a failed collection is reported as null
    }
    if (testData != null) {
      Map<String, String> result_map = new HashMap<>();
      // The bound is the map's size, not its key range. An index missing from the map gives a null
      // value, and a key at or above the size is never copied.
      for (int i = 0; i < Math.min(testData.size(), statKeys.length); i++) {
        result_map.put(statKeys[i], testData.get(i));
      }
      ((tg0) result).c(result_map);
    } else ((tg0) result).c(null);
  }

  /**
   * Only levels 4, 5, 6 and 15 are stored, because && binds tighter than ||. So 3 and 7 are logged
   * and rejected, while 5 and 15 are kept. The reply is true either way.
   */
  private final void setLogLevel(lj3 call, rj3 result) {
    int logLevel = Integer.parseInt(String.valueOf(call.b));
    if (logLevel < 4 || logLevel > 6 && logLevel != 15) {
      o73.c(com.cyberfend.cyfsecurity.e.Y, com.cyberfend.cyfsecurity.e.w);
    } else {
      o73.e.a = logLevel;
    }
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * The callback keeps the result and answers later; a call while a dialog shows, or a launch that
   * throws, is answered at once as not verified, and an invalid context with its text.
   */
  private final void showChallengeAction(String context, String title, String message, String cancelText, rj3 result) {
    // The callback keeps the plugin and the result so it can answer after the dialog finishes.
    ChallengeCallback callback = new ChallengeCallback();
    callback.plugin = this;
    callback.result = (tg0) result;
    if (context != null && context.trim().length() != 0) {
      Context ctx = activity;
      y30 cIn = y30.g;
      // While a dialog is marked shown (b == 1), a second call is answered as not verified.
      if (cIn.b == 1) {
        // Runs on the calling thread, so the reply is sent before returning.
        new nm7(callback, null, false, 2).run();
        return;
      }
      // The callback is stored on the shared y30.g before the template check, so the failure
      // branch below replies through it.
      cIn.e = callback;
      try {
        String challengeTemplate = vv0.N0.e;
        // An empty template means configureChallengeAction has not stored one. The reply carrying
        // y30.j is posted to the UI thread.
        if (challengeTemplate == null || challengeTemplate.equals("")) {
          ChallengeCallback current = cIn.e;
          String failure = y30.j;
          ((BapPlugin) current.plugin).activity.runOnUiThread(new nm7(current, failure, false, 2));
          return;
        } else {
          cIn.c = context;
          Intent intent = new Intent(ctx, CCADialogActivity.class);
          TypedValue typedValue = new TypedValue();
          TypedArray arr = ctx.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
          // Defaults to 0 when the theme does not resolve the attribute.
          int color = arr.getColor(0, 0);
          // recycle returns the TypedArray to the framework once the color has been read.
          arr.recycle();
          intent.putExtra(y30.l, title);
          intent.putExtra(y30.h, message);
          intent.putExtra(y30.k, cancelText);
          intent.putExtra(y30.i, color);
          ctx.startActivity(intent);
          // b is set only after startActivity returns, under the lock on cIn.d. A launch that
          // throws leaves b unchanged, so the next call is not blocked.
          synchronized(cIn.d) {
            cIn.b = 1;
          }
        }
      } catch (Exception e) {
        v13.a(e);
        // The exception's text becomes the failure message of the not-verified reply.
        new nm7(callback, String.valueOf(e), false, 2).run();
      }
    } else {
      ((tg0) result).c("invalid context");
    }
  }

  private final void runIntegrationChecks(rj3 result) {
    // Each of the three integration-check handlers only overwrites the mode field d and replies
    // true, so the last call wins.
    v50.m().d = s50.c;
    boolean b = true;
    ((tg0) result).c(b);
  }

  private final void disableIntegrationChecks(rj3 result) {
    v50.m().d = s50.i;
    boolean b = true;
    ((tg0) result).c(b);
  }

  private final void runIntegrationChecksWithCCAEnabled(rj3 result) {
    v50.m().d = s50.h;
    boolean b = true;
    ((tg0) result).c(b);
  }

  /**
   * Builds the index-to-value map that collectTestData labels with statKeys, reading counters from
   * e.g0. Keys 0 to 8, 12, 15 and 16 are fixed; the others are computed from v50 fields.
   */
  private final Map<Integer, String> getTestData() {
    com.cyberfend.cyfsecurity.d td = com.cyberfend.cyfsecurity.e.g0;
    Map<Integer, String> result = new HashMap<>();
    result.put(0, Long.toString(td.m_2.d));
    result.put(1, Integer.toString(td.m_2.c));
    int shifted = v50.n0 >>> 8;
    result.put(2, Integer.toString(255 - (shifted | 0xff) + shifted ^ 0x2e));
    result.put(3, Integer.toString(td.m_2.f));
    result.put(4, Integer.toString(v50.r & 0xff ^ 0x3b));
    result.put(5, Long.toString(td.p.g.size()));
    result.put(6, Integer.toString(0));
    result.put(7, Integer.toString(128));
    result.put(8, Long.toString(td.t.j.size()));
    result.put(v50.O & 0xff ^ 0xa7, Integer.toString(0));
    result.put(v50.g0 >>> 8 & 0xff ^ 0xc5, Integer.toString(128));
    String powSignal;
    // Without td.f, the entry and the value stored under key 12 are both "0".
    if (td.f != null) {
      result.put(v50.P >>> 16 & 0xff ^ 0xdc, Long.toString(td.f.a));
      powSignal = Integer.toString(td.f.f);
    } else {
      result.put(v50.b0 >>> 24 & 0xff ^ 0xcf, Integer.toString(0));
      powSignal = Integer.toString(0);
    }
    result.put(12, powSignal);
    result.put(v50.m0 & 0xff ^ 0x53, Integer.toString(v50.T >>> 8 & 0xff ^ 0x3e));
    result.put(v50.i0 & 0xff ^ 0x84, xf5.b0.b);
    // Without td.z, keys 15 and 16 and the computed key below are never stored, so collectTestData
    // reports null for those names.
    if (td.z != null) {
      result.put(15, td.z.i ? com.cyberfend.cyfsecurity.e.s : com.cyberfend.cyfsecurity.e.N);
      result.put(16, td.z.q() != null ? com.cyberfend.cyfsecurity.e.a : "");
      k50 cpr = td.z;
      Object val = cpr.r != null && !cpr.r.isEmpty() ? cpr.r : null;
      result.put(
              v50.v >>> 8 & 0xff ^ 0x7f,
              val == null ? "" : com.cyberfend.cyfsecurity.e.d0
      );
    }
    return result;
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(a7 binding) {
  }

  @Override
  public final void onAttachedToActivity(a7 binding) {
    // The binding's field a is cast to Activity and kept for all later handlers.
    this.activity = (Activity) ((mn5) binding).a;
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
  }

  @Override
  public final void onDetachedFromActivity() {
  }

  /**
   * Both channels are cleared.
   */
  @Override
  public final void onDetachedFromEngine(d02 binding) {
    // disconnect Handlers
    methodChannel.b(null);
    initChannel.b(null);
  }
}
