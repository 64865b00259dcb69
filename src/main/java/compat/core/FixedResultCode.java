package compat.core;

import android.content.Context;

/**
 * Resolver that returns a fixed result, and 0 for flagged lookups.
 */
public final class FixedResultCode implements ProviderResolver {

  public final int resultCode;

  /**
   * Every unflagged lookup returns this value, whatever the context or name.
   */
  public FixedResultCode(int result) {
    this.resultCode = result;
  }

  @Override
  public int resolve(Context context, String name) {
    return resultCode;
  }
  @Override
  public int resolveWithFlag(Context context, String name, boolean share) {
    // Flagged lookups always return 0 and ignore the stored result.
    return 0;
  }
}
