package lazy;

import di.Supplier;

/**
 * A scoped provider. After calling {@link #get} the first time, the same object is returned.
 *
 * <p> This wraps a {@link lazy.Provider} and actually scopes the objects returned
 * from the factory (so the factory is only ever called once).
 *
 * <p> Note: This is a simple scoping mechanism such that the same instance will always be returned
 * from {@link #get}. No actual scope object is involved.
 *
 */
public final class ScopedProvider implements Supplier { 
  /**
   * Sentinel compared by identity, so a factory that returns null still counts as initialized and
   * is never called again.
   */
  public static final Object UNINITIALIZED = new Object();

  /** Associates {@code factory} with scope, such that the same instance will always be returned. */
  public static Supplier of(Provider factory) {
    // The cast to Object lets the instanceof check compile against an interface type; an already
    // scoped provider is returned as is, not wrapped twice.
    if ((Object) factory instanceof ScopedProvider) {
      // Don't re-scope.
      return (Supplier) factory;
    }

    ScopedProvider provider = new ScopedProvider();
    provider.value = UNINITIALIZED;
    provider.factory = factory;
    return provider;
  }

  // Both factory and value are written while holding 'this'
  public volatile Provider factory;
  public volatile Object value;

  @Override
  public final Object get() {
    // A 2-field variant of Double Checked Locking.
    Object localInstance = value;
    // The fast path reads the volatile value once; only an uninitialized read takes the lock.
    if (localInstance == UNINITIALIZED) {
      synchronized (this) {
        localInstance = value;
        if (localInstance == UNINITIALIZED) {
          localInstance = factory.get();
          // Re-read after the factory runs: a recursive get() from inside the factory may already
          // have stored a value.
          Object newInstance = value;
          // if scoped factory set the value during creation bug out.
          if (newInstance != UNINITIALIZED && newInstance != localInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                + "different results: " + newInstance + " & " + localInstance + ". This is likely "
                + "due to a circular dependency.");
          }
          // Stores the value before the factory is cleared, so a later reader never sees both
          // fields unset.
          value = localInstance;
          // clear out factory for garbage collection once value is set
          factory = null; 
        }
      }
    }
    return localInstance;
  }
}
