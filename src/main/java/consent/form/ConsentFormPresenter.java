/*
 * Shows a loaded consent form and reports its dismissal through the callback.
 */
package consent.form;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ConsentFormPresenter {
  void show(
      @NonNull final Activity activity,
      @NonNull final ConsentDismissCallback dismissCallback);
}
