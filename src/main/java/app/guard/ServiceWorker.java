/*
 * A stateless type whose release call returns at once.
 */
package app.guard;

/** A worker bound to the web view service; the manager releases it when it closes. It holds nothing here. */
public final class ServiceWorker {
    public void release() {
    }
}
