/*
 * Stand-in for the bot-management SDK's entry point: the shared context, the registration flags, and the
 * calls that configure it and read its collectors. No server, no crypto.
 */
package com.cyberfend.cyfsecurity;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Window;

import app.guard.InputFieldMonitor;
import app.guard.MotionSampler;
import app.guard.WebSecurityManager;

import core.OrientationFeatures;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import security.ChallengeSettings;

public final class e_2 {
    public static final d_2 a = new d_2();
    /** d: configured; i: sending; j: registering; k: when registration last stopped (elapsed realtime, 0 = never). */
    public static volatile boolean d;
    public static final AtomicBoolean i = new AtomicBoolean(false);
    public static final AtomicBoolean j = new AtomicBoolean(false);
    public static volatile long k;

    /** Registration has ended: nothing is sent any more, and the time is kept. */
    public static void d() {
        j.set(false);
        i.set(false);
        k = SystemClock.elapsedRealtime();
    }

    /** Starts registration, and the web security manager's service where one is configured. */
    public static void f(Application application) {
        j.set(true);
        if (a.i != null) {
            a.i.startWebViewService();
        }
    }

    /** The sensor data: the text payload and checksum, the orientation codes and checksum, the touch counts. */
    public static String g() {
        Pair text = a.b.fetchResult();
        OrientationFeatures orientation = a.e.takeResult();
        return text.first + "," + text.second + "," + orientation.codes.first + "," + orientation.codes.second
                + "," + orientation.checksum + "," + a.f.d + "," + a.f.b + "," + a.f.c_4;
    }

    /** Configures the SDK with the app key and fills the collectors; the web security manager needs a key. */
    public static void i(Application application, String key, boolean pow) {
        ChallengeSettings.shared.powStatus = pow ? "1" : "0";
        if (a.b == null) {
            a.b = new InputFieldMonitor(application);
        }
        if (a.e == null) {
            a.e = new MotionSampler(application, a);
        }
        if (a.d == null) {
            a.d = new MotionCollector();
        }
        if (key != null && !key.trim().isEmpty()) {
            if (a.i == null) {
                a.i = new WebSecurityManager(application, key, null, null, null);
            } else {
                a.i.setAllData(application, key, null, null, null);
            }
        }
        a.e.start();
    }

    /** Attaches the SDK to the activity: every touch on its window is counted. */
    public static void j(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback original = window.getCallback();
        if (original == null || Proxy.isProxyClass(original.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("dispatchTouchEvent")) {
                        a.f.count((MotionEvent) args[0]);
                    }
                    try {
                        return method.invoke(original, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}
