/*
 * Carries one enabled flag for a consent request; the listener argument is not stored.
 */
package consent.form;

import ui.selection.ItemSelectionListener;

public final class ConsentRequestParams {
  public final boolean isEnabled;

  public ConsentRequestParams(boolean isEnabled, ItemSelectionListener listener) {
    this.isEnabled = isEnabled;
  }
}
