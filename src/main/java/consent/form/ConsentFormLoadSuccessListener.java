/*
 * Receives the ready ConsentFormPresenter once a consent form loads.
 */
package consent.form;

import androidx.annotation.NonNull;

public interface ConsentFormLoadSuccessListener {
  void onConsentFormLoadSuccess(@NonNull final ConsentFormPresenter consentForm);
}
