/*
 * Receives the ConsentError when updating consent info fails.
 */
package consent.form;

import androidx.annotation.NonNull;

public interface ConsentInfoFailureListener {
  void onConsentInfoUpdateFailure(@NonNull ConsentError error);
}
