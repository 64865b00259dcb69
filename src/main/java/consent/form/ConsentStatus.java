/*
 * Consent states: unknown, not required, or required.
 */
package consent.form;

public enum ConsentStatus {
  UNKNOWN,
  NOT_REQUIRED,
  REQUIRED;
}
