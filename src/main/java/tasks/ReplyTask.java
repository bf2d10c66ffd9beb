package tasks;

import work.ConnectionHolder;

/** Replies a challenge failure with its text. */
public final class ReplyTask implements Runnable {
    public final ConnectionHolder holder;
    public final String text;
    public final boolean done;
    public final int kind;

    public ReplyTask(ConnectionHolder holder, String text, boolean done, int kind) {
        this.holder = holder;
        this.text = text;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.holder.reply.b(ConnectionHolder.resultMap("1", this.text));
    }
}
