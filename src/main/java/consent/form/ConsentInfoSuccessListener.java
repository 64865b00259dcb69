package consent.form;

/**
 * Success callback with no arguments; the new state must be read elsewhere.
 */
public interface ConsentInfoSuccessListener {
  /**
   * Called when consent info was successfully updated.
   */
  void onConsentInfoUpdateSuccess();
}
