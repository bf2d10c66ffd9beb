/* Stand-in for the engine's reply to one method call: keeps what the handler answered, or the error it threw. */
package reply;

import y9.p;

public class RecordedReply implements p {
    public volatile boolean replied;
    public volatile boolean notImplemented;
    public volatile Object value;
    public volatile String error;

    @Override
    public void b(Object value) {
        this.value = value;
        this.replied = true;
    }

    @Override
    public void c() {
        this.notImplemented = true;
        this.replied = true;
    }
}
