/*
 * Holds the message text that describes a consent failure.
 */
package consent.form;

import androidx.annotation.NonNull;

public final class ConsentError {
  public final String message;

  public ConsentError(@NonNull final String message) {
    this.message = message;
  }
}
