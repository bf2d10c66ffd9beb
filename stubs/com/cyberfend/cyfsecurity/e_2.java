/*
 * Stand-in for the bot-management SDK's entry point: the shared context and the registration flags.
 * No server, no crypto.
 */
package com.cyberfend.cyfsecurity;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

public final class e_2 {
    public static final d_2 a = new d_2();
    public static volatile boolean d;
    /** i: sending, j: registering, k: when registration last stopped (elapsed realtime, 0 = never). */
    public static final AtomicBoolean i = new AtomicBoolean(false);
    public static final AtomicBoolean j = new AtomicBoolean(false);
    public static volatile long k;

    /** Registration has ended: nothing is sent any more, and the time is kept. */
    public static void d() {
        j.set(false);
        i.set(false);
        k = SystemClock.elapsedRealtime();
    }
}
