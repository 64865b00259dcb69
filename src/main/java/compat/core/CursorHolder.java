package compat.core;

import android.database.Cursor;

/**
 * Holds one mutable Cursor reference; it does not open or close the cursor.
 */
public final class CursorHolder {

  /**
   * The current cursor instance.
   */
  public Cursor cursor;
}
