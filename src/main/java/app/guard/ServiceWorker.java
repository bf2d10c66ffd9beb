package app.guard;

/** A worker bound to the web view service; released when the manager closes. */
public final class ServiceWorker {
    public volatile boolean released;

    public void release() {
        this.released = true;
    }
}
