/*
 * Runs once and decides the service's fate from the manager's state.
 */
package app.guard;

/** Watchdog posted 10 s after the web view service was started: stops the manager if it never came up. */
public final class ServiceStartWatchdog implements Runnable {
    public final WebSecurityManager manager;

    public ServiceStartWatchdog(WebSecurityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // If the start was already confirmed, there is nothing left to do.
        if (this.manager.serviceConfirmed.get()) {
            return;
        }
        // A service that runs but was never confirmed is confirmed now rather than stopped.
        if (this.manager.isServiceRunning()) {
            this.manager.onServiceStarted();
        } else {
            this.manager.stop(true);
        }
    }
}
