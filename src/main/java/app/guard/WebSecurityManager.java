/*
 * Starts a background web-view service and tracks two credential flows for an Android application.
 * The primary flow is keyed by appId and serverUrl and ends in a token (setToken). The secondary
 * flow is keyed by secretA and secretB and ends in a URL plus app key (setUrlAndKey). The
 * constructor and setAllData store credentials and start the service while the app is visible,
 * arming a ten-second watchdog that onServiceStarted cancels. Each outcome sets flags, writes
 * codes into the shared status object e_2.a and persists values; stop tears down once and posts a
 * completion check to the main thread, while reset clears the secondary side.
 */
package app.guard;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;
import com.cyberfend.cyfsecurity.CYFWebViewService;

import logging.SdkLog;
import security.ErrorReporter;
import util.ErrorFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fields are volatile or atomic so a write made on one thread is visible on others; only worker is
 * additionally guarded, by workerLock.
 */
public final class WebSecurityManager {
    // Counters checked by guard branches that only run once these values have changed.
    public static int counterLow = 4848;
    public static int counterHigh = 9160;
    /**
     * Class.toString yields "class app.guard.WebSecurityManager", so log lines carry that prefix
     * rather than the simple class name.
     */
    public static final String TAG = WebSecurityManager.class.toString();
    public volatile String appId;
    public volatile String appKey;
    public Application app = null;
    public volatile String serverUrl;
    /**
     * First three pieces of the received URL as produced by trimUrl; getTrimmedUrl falls back to
     * the persisted copy when this is null or empty.
     */
    public volatile String trimmedUrl;
    public volatile String url;
    /**
     * secretA and secretB together form the secondary credentials; hasSecondaryCredentials
     * requires both to be non-blank.
     */
    public volatile String secretA;
    public volatile String secretB;
    /**
     * Copy of serverUrl taken by storePageUrl on any token outcome; isReady needs it non-null as
     * well as a token.
     */
    public volatile String pageUrl;
    /**
     * When false, getToken hides a stored token by returning null.
     */
    public volatile boolean enabled = true;
    public volatile String token;
    /**
     * Cleared to 0 together with token and pieces when setToken rejects a value.
     */
    public volatile int state = 0;
    /**
     * True once the token flow has an outcome, success or failure; allResolved treats it as
     * resolved either way.
     */
    public final AtomicBoolean tokenReceived = new AtomicBoolean(false);
    public final AtomicBoolean keyReceived = new AtomicBoolean(false);
    /**
     * Set by onServiceStarted; stop only calls stopService while this is still false.
     */
    public final AtomicBoolean serviceConfirmed = new AtomicBoolean(false);
    /**
     * One-shot latch for stop via compareAndSet; setAllData and reset clear it so stop can run
     * again.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Set once in stop and not cleared by any method here.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * initialized and primaryDone describe the primary flow, secondaryInitialized and
     * secondaryDone the secondary; checkCompletion reads all four.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean primaryDone = new AtomicBoolean(false);
    public final AtomicBoolean secondaryInitialized = new AtomicBoolean(false);
    public final AtomicBoolean secondaryDone = new AtomicBoolean(false);
    /**
     * Watchdogs and completion checks are posted here, so they run on the main thread; reset
     * removes everything queued through this handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one queued CompletionCheck so stop does not post duplicates and
     * cancelPendingRunnable can remove the queued one.
     */
    public final AtomicReference<Runnable> pendingRunnable = new AtomicReference<>(null);
    public volatile String segment;
    public volatile String[] pieces;
    /**
     * Watchdog posted ten seconds after startService; cleared by cancelPendingStart.
     */
    public ServiceStartWatchdog pendingStart;
    public ServiceWorker worker = null;
    /**
     * Snapshot of the credentials last given to the constructor or setAllData; sameCredentials
     * compares against these, so later edits to the working fields do not affect that test.
     */
    public volatile String origAppId;
    public volatile String origServerUrl;
    public volatile String origSecretA;
    public volatile String origSecretB;
    public final Object workerLock = new Object();

    /**
     * With a null application the method logs and returns, leaving app and every credential null
     * and never starting the service.
     */
    public WebSecurityManager(Application application, String appId, String serverUrl, String secretA, String secretB) {
        try {
            if (application == null) {
                SdkLog.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.app = application;
            this.appId = appId;
            this.serverUrl = serverUrl;
            this.secretA = secretA;
            this.secretB = secretB;
            this.origAppId = appId;
            this.origServerUrl = serverUrl;
            this.origSecretA = secretA;
            this.origSecretB = secretB;
            // Both flows' progress flags are cleared before starting so checkCompletion sees a
            // fresh run.
            resetPrimaryFlags();
            this.secondaryInitialized.set(false);
            this.secondaryDone.set(false);
            // Does nothing when the app is not in the foreground or the service already runs;
            // nothing here retries later.
            startWebViewService();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
            // Constructor failures are both logged and passed to ErrorReporter.
            ErrorReporter.report(e);
        }
    }

    /**
     * Null-aware string equality: two nulls are equal, one null against a value is not, otherwise
     * String.equals decides; areEqual(null, "x") returns false.
     */
    public static boolean areEqual(String first, String second) {
        if (first == null) {
            if (second == null) {
                return true;
            }
            // counterLow starts at 4848, so this test is false and the method falls through to
            // return false.
            if (counterLow <= 4847) {
                while (true) {
                    int current = counterLow;
                    int branch = current + 39;
                    if (branch != 7) {
                        if (branch != 63) {
                            if (branch != 82) {
                                if (branch != 194) {
                                    continue;
                                }
                            } else {
                                counterLow = (current >> 88 ^ 0x1179) + current;
                            }
                            while (true) {
                                counterLow = counterLow % 106 ^ 0x114a;
                            }
                        }
                        while (true) {
                            counterLow = counterLow % 126 + current;
                        }
                    }
                    while (true) {
                        counterLow = counterLow % 13 % 10 * 62;
                    }
                }
            }
            return false;
        }
        return first.equals(second);
    }

    /**
     * Returns the fourth piece (index 3) of the string split by the separator from
     * CYFWebViewInitProvider.a, trimmed; null for null or empty input, fewer than four pieces, a
     * blank fourth piece or any exception. Pieces "a","b","c"," d ","e" give "d".
     */
    public static String extractSegment(String str) {
        try {
            if (str == null || str.isEmpty() || "".equals(str)) {
                return null;
            }
            // String.split treats the separator as a regular expression and drops trailing empty
            // pieces, so an empty last piece does not count toward the four.
            String[] split = str.split(CYFWebViewInitProvider.a(""));
            if (split.length >= 4) {
                String trim = split[3].trim();
                if (!trim.isEmpty()) {
                    return trim;
                }
            }
            return null;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
            return null;
        }
    }

    /**
     * Each flow counts as resolved when its outcome flag is set or it has no credentials; the
     * result is true only when both are. With tokenReceived set, keyReceived unset and both
     * secrets present, secondaryResolved is 0 and the method returns false.
     */
    public static boolean allResolved(WebSecurityManager manager) {
        int primaryResolved = !manager.tokenReceived.get() && manager.hasPrimaryCredentials() ? 0 : 1;
        int secondaryResolved;
        if (!manager.keyReceived.get() && manager.hasSecondaryCredentials()) {
            secondaryResolved = 0;
        } else {
            // counterHigh starts at 9160 and 9160 ^ 0x23c8 is 0, so this block is skipped and
            // secondaryResolved becomes 1.
            if ((counterHigh ^ 0x23c8) != 0) {
                while (true) {
                    int current = counterHigh;
                    int branch = current + 78;
                    if (branch == 94) {
                        break;
                    }
                    if (branch != 191) {
                        if (branch == 275) {
                            do {
                                counterHigh = (counterHigh * 23 ^ 0x11c2) + current;
                            } while ((counterLow ^ 0x12f0) == 0);
                            while (true) {
                                int low = counterLow;
                                int lowBranch = low + 195;
                                if (lowBranch == 14) {
                                    break;
                                }
                                if (lowBranch != 27) {
                                    if (lowBranch != 198) {
                                        continue;
                                    }
                                    while (true) {
                                        counterLow = counterLow % 22 * 47 >> 90;
                                    }
                                }
                                counterLow = low + low + low;
                            }
                            while (true) {
                                counterLow = (counterLow ^ 0xbca) % 75;
                            }
                        }
                        if (branch != 279) {
                            continue;
                        }
                        counterHigh = (current + current) % 53 + current;
                    }
                    counterHigh = counterHigh + current >> 73;
                    break;
                }
                do {
                    counterHigh = (counterHigh ^ 0x14c7) * 69;
                } while (counterLow > 4847);
                while (true) {
                    int low = counterLow;
                    int lowBranch = low + 169;
                    if (lowBranch != 47) {
                        if (lowBranch != 226) {
                            if (lowBranch != 309) {
                                continue;
                            }
                            while (true) {
                                counterLow = counterLow * 113 >> 78;
                            }
                        }
                    } else {
                        counterLow = ((low >> 16) + low) * 12;
                    }
                    counterLow = counterLow * 41 % 60 ^ 0x12f7;
                }
            }
            secondaryResolved = 1;
        }
        if (primaryResolved != 0 && secondaryResolved != 0) {
            // Same zero test as above; with the initial counters control goes straight to return
            // true.
            if ((counterHigh ^ 0x23c8) != 0) {
                if ((counterLow ^ 0x12f0) != 0) {
                    int low;
                    do {
                        low = counterLow;
                    } while (low + 130 != 89);
                    while (true) {
                        counterLow = counterLow + low >> 78;
                    }
                }
                while (true) {
                    int current = counterHigh;
                    int branch = current + 104;
                    if (branch != 66) {
                        if (branch != 219) {
                            continue;
                        }
                        counterHigh = current % 45 * 5;
                        if ((counterLow ^ 0x12f0) != 0) {
                            while (true) {
                                int low = counterLow;
                                int lowBranch = low + 143;
                                if (lowBranch != 14) {
                                    if (lowBranch != 192) {
                                        if (lowBranch != 212) {
                                            continue;
                                        }
                                        while (true) {
                                            counterLow = counterLow % 5 * 27 + low;
                                        }
                                    }
                                    while (true) {
                                        counterLow = (counterLow >> 56) % 17 % 73;
                                    }
                                }
                                counterLow = (low >> 123 ^ 0x12a6) * 88;
                            }
                        }
                    }
                    while (true) {
                        counterHigh = counterHigh * 28 + current;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Cuts a string to its first three separator-delimited pieces, dropping the rest; input with
     * fewer than four pieces, null, empty input or an exception returns the input unchanged.
     */
    public static String trimUrl(String str) {
        try {
            if (str == null || str.isEmpty() || "".equals(str)) {
                return str;
            }
            String[] split = str.split(CYFWebViewInitProvider.a(""));
            if (split.length < 4) {
                return str;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3 && i < split.length; i++) {
                if (i > 0) {
                    sb.append("");
                }
                sb.append(split[i]);
            }
            return sb.toString();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
            return str;
        }
    }

    /**
     * Null counts as valid; otherwise the string must contain none of the four markers from
     * CYFWebViewInitProvider.a and be at most 10000 characters, so a 10001-character value is
     * rejected. Any exception yields false.
     */
    public static boolean isValidValue(String str) {
        try {
            if (str == null) {
                return true;
            }
            return !str.contains(CYFWebViewInitProvider.a("")) && !str.contains(CYFWebViewInitProvider.a("")) && !str.contains(CYFWebViewInitProvider.a("")) && !str.contains(CYFWebViewInitProvider.a("")) && str.length() <= 10000;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
            return false;
        }
    }

    /**
     * Removes the queued watchdog and forgets it; a repeated call finds null and does nothing.
     */
    public final void cancelPendingStart() {
        try {
            if (this.pendingStart != null) {
                this.mainHandler.removeCallbacks(this.pendingStart);
                this.pendingStart = null;
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    /**
     * Marks the key flow as having an outcome, not as succeeded, records FALSE in FlowOutcomes and
     * writes 8 or 6 into field o of e_2.a depending on FeatureCheck.
     */
    public final void markKeyFailed() {
        this.keyReceived.set(true);
        try {
            // A FlowOutcomes failure is swallowed so the status code below is still written.
            FlowOutcomes.get().setKeyOutcome(Boolean.FALSE);
        } catch (Exception unused) {
        }
        try {
            if (FeatureCheck.isEnabled()) {
                com.cyberfend.cyfsecurity.e_2.a.o = 8;
            } else {
                com.cyberfend.cyfsecurity.e_2.a.o = 6;
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Confirms the service and drops the watchdog so it cannot fire after a successful start.
     */
    public final void onServiceStarted() {
        try {
            this.serviceConfirmed.set(true);
            cancelPendingStart();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    /**
     * Rejected values run markTokenFailed first and then clear token, pieces and state; accepted
     * values are stored before markTokenReceived so the token is already readable when the flag
     * flips. A null token passes isValidValue and is recorded as received.
     */
    public final void setToken(String token) {
        try {
            if (!isValidValue(token)) {
                try {
                    markTokenFailed();
                    this.token = null;
                    this.pieces = null;
                    this.state = 0;
                } catch (Exception e) {
                    SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
                }
                return;
            }
            this.token = token;
            markTokenReceived();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Records a key failure, then drops the held url and appKey; the persisted copies are left in
     * place, so getAppKey and getTrimmedUrl can still return stored values.
     */
    public final void resetKey() {
        try {
            markKeyFailed();
            this.url = null;
            this.appKey = null;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Accepts a result only when url passes isValidValue and both url and appKey are non-blank;
     * any other combination logs a warning and calls resetKey. A valid url with appKey "  "
     * therefore ends in resetKey.
     */
    public final void setUrlAndKey(String url, String appKey) {
        try {
            if (!isValidValue(url)) {
                SdkLog.warn(TAG, CYFWebViewInitProvider.a(""));
                resetKey();
                return;
            }
            if (appKey != null && !appKey.trim().isEmpty()) {
                if (url != null && !url.trim().isEmpty()) {
                    // The fourth URL piece is kept as segment only while the flag e_2.j is true; a
                    // missing piece leaves the previous segment untouched.
                    if (com.cyberfend.cyfsecurity.e_2.j.get()) {
                        String extracted = extractSegment(url);
                        if (extracted != null && !extracted.isEmpty()) {
                            this.segment = extracted;
                            SavedValues.store.setSegment(extracted);
                        }
                    }
                    String trimmed = trimUrl(url);
                    this.url = url;
                    this.trimmedUrl = trimmed;
                    this.appKey = appKey;
                    // The trimmed URL, not the full one, is persisted alongside the key, which is
                    // what getTrimmedUrl falls back to.
                    SavedValues.store.setAppKeyAndUrl(appKey, trimmed);
                    markKeyReceived();
                    return;
                }
                SdkLog.warn(TAG, CYFWebViewInitProvider.a(""));
            } else {
                SdkLog.warn(TAG, CYFWebViewInitProvider.a(""));
            }
            resetKey();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Whitespace-only secrets count as absent.
     */
    public final boolean hasSecondaryCredentials() {
        return this.secretA != null && !this.secretA.trim().isEmpty() && this.secretB != null && !this.secretB.trim().isEmpty();
    }

    /**
     * Sets keyReceived, records TRUE, writes 1 into field o and then calls G on the status object;
     * a FlowOutcomes failure does not block the status update.
     */
    public final void markKeyReceived() {
        this.keyReceived.set(true);
        try {
            FlowOutcomes.get().setKeyOutcome(Boolean.TRUE);
        } catch (Exception unused) {
        }
        try {
            com.cyberfend.cyfsecurity.d_2 status = com.cyberfend.cyfsecurity.e_2.a;
            status.o = 1;
            status.G();
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Marks the token flow as having an outcome and still records pageUrl. With FeatureCheck
     * enabled, field n maps 2 to 5, 4 to 7 and any other value to 8; otherwise n becomes 6.
     */
    public final void markTokenFailed() {
        this.tokenReceived.set(true);
        try {
            FlowOutcomes.get().setTokenOutcome(Boolean.FALSE);
        } catch (Exception unused) {
        }
        storePageUrl();
        try {
            if (FeatureCheck.isEnabled()) {
                com.cyberfend.cyfsecurity.d_2 status = com.cyberfend.cyfsecurity.e_2.a;
                int current = status.n;
                if (current == 2) {
                    status.n = 5;
                } else if (current == 4) {
                    status.n = 7;
                } else {
                    status.n = 8;
                }
            } else {
                com.cyberfend.cyfsecurity.e_2.a.n = 6;
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * pageUrl copies serverUrl even when that is null; the store is written only when
     * FieldUtil.hostOf yields a non-null host.
     */
    public final void storePageUrl() {
        try {
            this.pageUrl = this.serverUrl;
            if (this.serverUrl != null) {
                String key = FieldUtil.hostOf(this.serverUrl);
                if (key != null) {
                    SavedValues.store.setServerUrl(key);
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    public final void cancelPendingRunnable() {
        try {
            // getAndSet clears the slot and takes its old value in one step, so two callers cannot
            // both remove the same runnable.
            Runnable pending = this.pendingRunnable.getAndSet(null);
            if (pending != null) {
                this.mainHandler.removeCallbacks(pending);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    /**
     * Scans running services for one whose class name matches the service class that
     * buildServiceIntent targets. A missing ActivityManager gives false, but an exception gives
     * true, which makes startWebViewService skip starting.
     */
    public final boolean isServiceRunning() {
        ActivityManager activityManager;
        try {
            if (this.app == null || (activityManager = (ActivityManager) this.app.getSystemService(CYFWebViewInitProvider.a(""))) == null) {
                return false;
            }
            Iterator it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
            while (it.hasNext()) {
                ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) it.next();
                if (CYFWebViewService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
            return true;
        }
    }

    /**
     * The lock keeps release and nulling together so two threads cannot release the same worker
     * twice.
     */
    public final void releaseWorker() {
        try {
            synchronized (this.workerLock) {
                if (this.worker != null) {
                    this.worker.release();
                    this.worker = null;
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Both appId and serverUrl must be non-blank; whitespace-only values count as missing.
     */
    public final boolean hasPrimaryCredentials() {
        if (this.appId != null && !this.appId.trim().isEmpty() && this.serverUrl != null && !this.serverUrl.trim().isEmpty()) {
            // counterHigh starts at 9160, so this test is false and the method returns true.
            if (counterHigh <= 9159) {
                int current;
                do {
                    current = counterHigh;
                } while (current + 26 != 89);
                while (true) {
                    counterHigh = ((counterHigh >> 103) + current) * 39;
                    if ((counterLow ^ 0x12f0) != 0) {
                        while (true) {
                            int low = counterLow;
                            int lowBranch = low + 52;
                            if (lowBranch != 9) {
                                if (lowBranch != 39) {
                                    if (lowBranch != 144) {
                                        continue;
                                    }
                                    while (true) {
                                        counterLow = counterLow + low ^ 0xee4;
                                    }
                                }
                                counterLow = (low * 96 + low) * 33;
                                break;
                            }
                            counterLow = ((low >> 69) + low) % 40;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A null app goes straight to stop(true). Otherwise the service is started only while the app
     * is visible and not already running, and a watchdog is armed for 10000 ms. If the service
     * already shows as running right after startService, it is confirmed at once.
     */
    public final void startWebViewService() {
        try {
            if (this.app == null) {
                SdkLog.error(TAG, CYFWebViewInitProvider.a(""));
                stop(true);
            } else if (isAppInForeground() && !isServiceRunning()) {
                this.app.startService(buildServiceIntent());
                // Any earlier watchdog is cancelled before the new one is stored, so at most one
                // is ever queued.
                cancelPendingStart();
                ServiceStartWatchdog task = this.pendingStart = new ServiceStartWatchdog(this);
                this.mainHandler.postDelayed(task, 10000L);
                if (isServiceRunning()) {
                    onServiceStarted();
                }
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
            ErrorReporter.report(e);
            stop(true);
        }
    }

    /**
     * Each flow is idle when initialized, done or without credentials. When both are idle and some
     * flow with credentials is done, stop(false) runs unless already stopped; when both are idle
     * but none is done, e_2.d is called instead. With only primary credentials and primaryDone
     * set, this stops.
     */
    public final void checkCompletion() {
        try {
            boolean primaryIdle = this.initialized.get() || this.primaryDone.get() || !hasPrimaryCredentials();
            boolean secondaryIdle = this.secondaryInitialized.get() || this.secondaryDone.get() || !hasSecondaryCredentials();
            if (primaryIdle && secondaryIdle) {
                if ((hasPrimaryCredentials() && this.primaryDone.get()) || (hasSecondaryCredentials() && this.secondaryDone.get())) {
                    if (!this.stopped.get()) {
                        stop(false);
                    }
                    return;
                }
                com.cyberfend.cyfsecurity.e_2.d();
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
        }
    }

    /**
     * All four values must match the orig snapshot under null-aware areEqual; one differing secret
     * makes setAllData treat the call as new credentials.
     */
    public final boolean sameCredentials(String appId, String serverUrl, String secretA, String secretB) {
        if (areEqual(this.origAppId, appId) && areEqual(this.origServerUrl, serverUrl)) {
            if ((counterLow ^ 0x12f0) != 0) {
                while (true) {
                    int current = counterLow;
                    int branch = current + 52;
                    if (branch != 21) {
                        if (branch != 157) {
                            if (branch != 230) {
                                continue;
                            }
                            counterLow = current * 98 >> 126;
                        }
                        counterLow = (counterLow + current) * 51;
                        break;
                    }
                    while (true) {
                        counterLow = counterLow + current >> 121;
                    }
                }
            }
            if (areEqual(this.origSecretA, secretA)) {
                if ((counterLow ^ 0x12f0) != 0) {
                    while (true) {
                        int current = counterLow;
                        int branch = current + 65;
                        if (branch != 94) {
                            if (branch != 174) {
                                continue;
                            }
                            counterLow = current % 19 >> 35;
                            break;
                        }
                        while (true) {
                            counterLow = (counterLow ^ 0x1061) >> 61 ^ 0x875;
                        }
                    }
                }
                if (areEqual(this.origSecretB, secretB)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears initialized and primaryDone; with counterLow at its initial 4848 the guard between
     * them is skipped.
     */
    public final void resetPrimaryFlags() {
        this.initialized.set(false);
        if (counterLow <= 4847) {
            int current;
            do {
                current = counterLow;
            } while (current + 13 != 4);
            while (true) {
                counterLow = counterLow + current + current >> 92;
            }
        }
        this.primaryDone.set(false);
    }

    /**
     * Runs only once per stopped latch. It cancels the watchdog, stops the service only if it was
     * never confirmed, and on failure writes 16 into n and/or o for each flow that has
     * credentials, unless the value is already 15 or 16. It then clears received flags, releases
     * the worker and posts one CompletionCheck.
     */
    public final void stop(boolean failed) {
        if (!this.stopped.compareAndSet(false, true)) {
            return;
        }
        cancelPendingStart();
        this.closed.compareAndSet(false, true);
        try {
            if (!this.serviceConfirmed.get() && isServiceRunning() && this.app != null) {
                this.app.stopService(buildServiceIntent());
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
        if (failed) {
            try {
                if (hasPrimaryCredentials()) {
                    com.cyberfend.cyfsecurity.d_2 status = com.cyberfend.cyfsecurity.e_2.a;
                    int current = status.n;
                    if (current != 15 && current != 16) {
                        status.n = 16;
                    }
                }
                if (hasSecondaryCredentials()) {
                    com.cyberfend.cyfsecurity.d_2 status = com.cyberfend.cyfsecurity.e_2.a;
                    int current = status.o;
                    if (current != 15 && current != 16) {
                        status.o = 16;
                    }
                }
            } catch (Exception e2) {
                SdkLog.error(TAG, ErrorFormatter.format(e2, "", new StringBuilder()));
            }
        }
        try {
            cancelPendingStart();
            cancelPendingRunnable();
            // Without an app or a non-blank appId the method returns here, leaving tokenReceived
            // and keyReceived set and posting no completion check.
            if (this.app == null || this.appId == null || this.appId.trim().isEmpty()) {
                SdkLog.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.tokenReceived.set(false);
            this.keyReceived.set(false);
            releaseWorker();
            CompletionCheck task = new CompletionCheck(this);
            AtomicReference<Runnable> ref = this.pendingRunnable;
            // The task is posted only if the slot was empty; if another runnable already occupies
            // it, the loop exits without posting, and it retries only when the slot emptied
            // between the failed compareAndSet and the get.
            do {
                if (ref.compareAndSet(null, task)) {
                    this.mainHandler.post(task);
                    return;
                }
            } while (ref.get() == null);
        } catch (Exception e3) {
            SdkLog.error(TAG, ErrorFormatter.format(e3, "", new StringBuilder()));
        }
    }

    /**
     * A null application is logged and ignored. stopped is cleared even when the credentials
     * match, but matching credentials skip the restart entirely. New credentials reset every flag,
     * replace the working fields and snapshot, and start the service again.
     */
    public final void setAllData(Application application, String appId, String serverUrl, String secretA, String secretB) {
        try {
            if (application == null) {
                SdkLog.error(TAG, CYFWebViewInitProvider.a(""));
                return;
            }
            this.stopped.set(false);
            if (!sameCredentials(appId, serverUrl, secretA, secretB)) {
                this.tokenReceived.set(false);
                this.keyReceived.set(false);
                this.serviceConfirmed.set(false);
                this.app = application;
                this.appId = appId;
                this.serverUrl = serverUrl;
                this.secretA = secretA;
                this.secretB = secretB;
                this.origAppId = appId;
                this.origServerUrl = serverUrl;
                this.origSecretA = secretA;
                this.origSecretB = secretB;
                resetPrimaryFlags();
                this.secondaryInitialized.set(false);
                this.secondaryDone.set(false);
                startWebViewService();
            }
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
            ErrorReporter.report(e);
        }
    }

    /**
     * Clears only the secondary side and queued work: watchdog, completion check, worker and every
     * callback on mainHandler. The token, appId, serverUrl, secretA and the primary flags are
     * kept.
     */
    public final void reset() {
        try {
            this.stopped.set(false);
            cancelPendingStart();
            cancelPendingRunnable();
            releaseWorker();
            this.mainHandler.removeCallbacksAndMessages(null);
            this.url = null;
            this.appKey = null;
            this.secretB = null;
            this.keyReceived.set(false);
            this.serviceConfirmed.set(false);
            this.secondaryInitialized.set(false);
            this.secondaryDone.set(false);
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
        }
    }

    /**
     * Sets tokenReceived, records TRUE and stores pageUrl, then maps field n: 3 to 11, 2 to 10, a
     * null serverUrl to 9, otherwise 1. G is called only on the path that writes 1, and an
     * exception from G is ignored.
     */
    public final void markTokenReceived() {
        this.tokenReceived.set(true);
        try {
            FlowOutcomes.get().setTokenOutcome(Boolean.TRUE);
        } catch (Exception unused) {
        }
        storePageUrl();
        com.cyberfend.cyfsecurity.d_2 status;
        try {
            status = com.cyberfend.cyfsecurity.e_2.a;
            int current = status.n;
            if (current == 3) {
                status.n = 11;
                return;
            }
            if (current == 2) {
                status.n = 10;
                return;
            }
            if (this.serverUrl == null) {
                status.n = 9;
                return;
            }
            status.n = 1;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
            return;
        }
        try {
            status.G();
        } catch (Exception unused) {
        }
    }

    /**
     * Returns the stored token only while enabled is true.
     */
    public final String getToken() {
        if (this.enabled) {
            return this.token;
        }
        return null;
    }

    /**
     * Prefers the in-memory trimmed URL and otherwise the persisted one, returning "" when both
     * are empty.
     */
    public final String getTrimmedUrl() {
        if (this.trimmedUrl == null || this.trimmedUrl.isEmpty() || "".equals(this.trimmedUrl)) {
            String string = SavedValues.store.getTrimmedUrl();
            if (string.isEmpty() || "".equals(string)) {
                return "";
            }
            return string;
        }
        return this.trimmedUrl;
    }

    /**
     * Same fallback as getTrimmedUrl, applied to the app key.
     */
    public final String getAppKey() {
        if (this.appKey == null || this.appKey.isEmpty() || "".equals(this.appKey)) {
            String string = SavedValues.store.getAppKey();
            if (string.isEmpty() || "".equals(string)) {
                return "";
            }
            return string;
        }
        return this.appKey;
    }

    /**
     * Finds the process whose name equals the package name and treats importance up to
     * IMPORTANCE_VISIBLE as foreground; lower values mean higher importance, so foreground and
     * visible both pass. No matching process gives false, but an exception gives true.
     */
    public final boolean isAppInForeground() {
        ActivityManager activityManager;
        try {
            if (this.app != null && (activityManager = (ActivityManager) this.app.getSystemService(CYFWebViewInitProvider.a(""))) != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    String packageName = this.app.getPackageName();
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        if (runningAppProcessInfo.processName.equals(packageName)) {
                            return runningAppProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                        }
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()), new Throwable[0]);
            return true;
        }
    }

    /**
     * True only when pageUrl is set and getToken returns a value, so a disabled manager never
     * reports ready.
     */
    public final Boolean isReady() {
        try {
            return Boolean.valueOf(this.pageUrl != null && getToken() != null);
        } catch (Exception e) {
            SdkLog.error(TAG, ErrorFormatter.format(e, "", new StringBuilder()));
            return Boolean.FALSE;
        }
    }

    /**
     * Targets the service class explicitly and passes appId, serverUrl, both secrets and
     * Constants.startTime as a decimal string, under keys from CYFWebViewInitProvider.a. stop
     * reuses it, and stopService matches the service by its component, not by extras.
     */
    public final Intent buildServiceIntent() {
        Intent intent = new Intent(this.app, CYFWebViewService.class);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.appId);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.serverUrl);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.secretA);
        intent.putExtra(CYFWebViewInitProvider.a(""), this.secretB);
        intent.putExtra(CYFWebViewInitProvider.a(""), Long.toString(Constants.startTime));
        return intent;
    }
}
