/*
 * One shared record of the check mode, the problems found and whether a challenge is configured;
 * the mode starts as DISABLED.
 */
package security;

import checks.CheckMode;
import checks.CheckReason;

import com.cyberfend.cyfsecurity.CYFWebViewInitProvider;

import java.util.ArrayList;
import java.util.List;

import logging.SdkLog;

/** The integration checks the app turns on: their mode and the problems they found. */
public final class IntegrationChecks {
    public static final String EVENT_TAG = CYFWebViewInitProvider.a("");
    public static final String EVENT_MESSAGE = CYFWebViewInitProvider.a("");
    private static final IntegrationChecks INSTANCE = new IntegrationChecks();
    public volatile CheckMode mode = CheckMode.DISABLED;
    public final List<CheckReason> reasons = new ArrayList<>();
    public volatile boolean challengeConfigured;

    public static IntegrationChecks getInstance() {
        return INSTANCE;
    }

    /**
     * This logs at warn level, so it shows under SdkLog's default level.
     */
    public void log(String tag, String message) {
        SdkLog.warn(tag, message);
    }
}
