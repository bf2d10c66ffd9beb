package flutter.bap;

import work.ConnectionHolder;

public final class CallbackRunner implements Runnable {
    public final int mode;
    public final ConnectionHolder bridge;

    public CallbackRunner(ConnectionHolder bridge, int mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.bridge.reply.b(ConnectionHolder.resultMap("0", null));
                return;
            }
            default: {
                this.bridge.reply.b(ConnectionHolder.resultMap("1", null));
            }
        }
    }
}
