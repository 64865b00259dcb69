/*
 * Dismisses the given dialog when a view is clicked; the stored type does not change this, since
 * both branches call dismiss.
 */
package app.reading.handlers;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

  public final int type;
  public final Dialog dialog;

  public DialogDismissClickListener(Dialog dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    switch (type) {
      case 0:
        dialog.dismiss();
        break;
      default:
        dialog.dismiss();
        break;
    }
  }
}
