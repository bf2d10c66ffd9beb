/*
 * The problems an integration check can record; there is one kind.
 */
package checks;

public enum CheckReason {
    CHALLENGE_WITHOUT_CCA
}
