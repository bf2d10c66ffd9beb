/*
 * Stand-in for the bot-management SDK's context: the collector slots (b text, d motion, e orientation, f touches, i web security) and the status codes the program
 * reads and writes (n: token flow, o: key flow, p: registration). No server, no crypto.
 */
package com.cyberfend.cyfsecurity;

import app.guard.InputFieldMonitor;
import app.guard.MotionSampler;
import app.guard.WebSecurityManager;

public final class d_2 {
    public volatile int n;
    public volatile int o;
    public volatile int p;
    public InputFieldMonitor b;
    public MotionSampler e;
    public WebSecurityManager i;
    public MotionCollector d;
    public final TouchCounts f = new TouchCounts();
    /** How often the collected data changed (G) and whether enough orientation samples came in (y). */
    public volatile int updates;
    public volatile boolean orientationReady;

    public void G() {
        this.updates++;
    }

    public void y() {
        this.orientationReady = true;
    }
}
