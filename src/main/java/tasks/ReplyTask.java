/*
 * A Runnable that sends one failure reply, with code "1" and the stored text as its data.
 */
package tasks;

import work.PendingReply;

/** Replies a challenge failure with its text. */
public final class ReplyTask implements Runnable {
    public final PendingReply holder;
    public final String text;
    public final boolean done;
    public final int kind;

    public ReplyTask(PendingReply holder, String text, boolean done, int kind) {
        this.holder = holder;
        this.text = text;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public void run() {
        // It reads only holder and text.
        this.holder.reply.b(PendingReply.resultMap("1", this.text));
    }
}
