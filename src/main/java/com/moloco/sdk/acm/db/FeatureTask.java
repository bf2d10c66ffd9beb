/*
 * A Callable that wraps one sampler call chosen by kind, and only kind 7 does any work.
 */
package com.moloco.sdk.acm.db;

import app.guard.MotionSampler;

import java.util.concurrent.Callable;

/** The background task MotionSampler submits; kind 7 computes its orientation features. */
public final class FeatureTask implements Callable {
    public final MotionSampler target;
    public final int kind;

    public FeatureTask(MotionSampler target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Any other kind returns null without touching the sampler.
        return this.kind == 7 ? this.target.computeFeatures() : null;
    }
}
