/*
 * A Runnable that passes a map from PendingReply.resultMap to the reply of a PendingReply, with
 * "0" when mode is 0 and "1" for any other mode.
 */
package flutter.bap;

import work.PendingReply;

public final class CallbackRunner implements Runnable {
    /**
     * Only 0 is told apart; every other value takes the default branch.
     */
    public final int mode;
    public final PendingReply pending;

    public CallbackRunner(PendingReply pending, int mode) {
        this.mode = mode;
        this.pending = pending;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.pending.reply.b(PendingReply.resultMap("0", null));
                return;
            }
            default: {
                this.pending.reply.b(PendingReply.resultMap("1", null));
            }
        }
    }
}
