/*
 * One shared controller; its lock pairs the state reset with the read of the pending reply, so
 * finish sees both together.
 */
package security;

import android.app.Activity;

import flutter.bap.CallbackRunner;
import work.PendingReply;

/** The challenge in progress (state 1 while its screen shows) and the reply waiting for its outcome. */
public final class ChallengeController {
    public static final ChallengeController instance = new ChallengeController();
    public volatile int state;
    public volatile PendingReply callback;
    public volatile String challengeContext;
    public final Object lock = new Object();

    /** The screen's outcome: frees the controller and replies "0" (verified) or "1" on the UI thread. */
    public void finish(boolean verified) {
        PendingReply holder;
        // Only the reset and the read are locked; the reply itself runs later, on the activity's
        // UI thread.
        synchronized (this.lock) {
            this.state = 0;
            holder = this.callback;
        }
        // With no pending reply, finish only resets the state.
        if (holder != null) {
            Activity activity = holder.owner.activity;
            activity.runOnUiThread(new CallbackRunner(holder, verified ? 0 : 1));
        }
    }
}
