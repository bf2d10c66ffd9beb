/*
 * One shared, volatile settings holder; powStatus starts as "0" and the other two start as null.
 */
package security;

/** What the challenge needs: the configured action, the app's details, and the POW status. */
public final class ChallengeSettings {
    public static final ChallengeSettings shared = new ChallengeSettings();
    public volatile String powStatus = "0";
    public volatile String challengeAction;
    public volatile String appInfo;
}
