/*
 * Receives the ConsentError when a consent form fails to load.
 */
package consent.form;

import androidx.annotation.NonNull;

public interface ConsentFormLoadFailureListener {
  void onConsentFormLoadFailure(@NonNull final ConsentError error);
}
