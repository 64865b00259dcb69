/*
 * Marker subtype of Supplier that ScopedProvider.of takes as the factory to wrap.
 */
package lazy;

import di.Supplier;

public interface Provider extends Supplier {}
