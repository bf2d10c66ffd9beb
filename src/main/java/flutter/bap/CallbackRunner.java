package flutter.bap;

import work.ConnectionHolder;

import java.util.HashMap;

import reply.ClickLinkReply;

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
                ConnectionHolder holder = this.bridge;
                holder.getClass();
                HashMap map = ConnectionHolder.resultMap("0", null);
                ((ClickLinkReply) holder.reply).b(map);
                return;
            }
            default: {
                ConnectionHolder holder = this.bridge;
                holder.getClass();
                HashMap map = ConnectionHolder.resultMap("1", null);
                ((ClickLinkReply) holder.reply).b(map);
            }
        }
    }
}
