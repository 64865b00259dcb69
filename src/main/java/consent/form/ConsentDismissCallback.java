/*
 * Callback run once a consent form has been dismissed.
 */
package consent.form;

public interface ConsentDismissCallback {
  void onDismissed();
}
