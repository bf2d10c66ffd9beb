/*
 * The four states an integration check can be in; IntegrationChecks starts at DISABLED.
 */
package checks;

public enum CheckMode {
    ENABLED, DISABLED, CCA_ENABLED, CCA_ACTIVE
}
