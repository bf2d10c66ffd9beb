/*
 * Acts only on one manager's pending-task slot and its completion check.
 */
package app.guard;

/** Posted after a stop: clears itself as the pending task and lets the manager report completion. */
public final class CompletionCheck implements Runnable {
    public final WebSecurityManager manager;

    public CompletionCheck(WebSecurityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Clears the slot only if it still holds this task, so a newer task posted since then is
        // kept.
        this.manager.pendingRunnable.compareAndSet(this, null);
        this.manager.checkCompletion();
    }
}
