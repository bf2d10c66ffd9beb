/*
 * Exposes the shared challenge settings under a second name; both names point to one object.
 */
package security;

public final class SdkState {
    public static final ChallengeSettings settings = ChallengeSettings.shared;
}
