/*
 * Builds a space-separated list of name/version tokens from a set of LibraryVersion objects, then,
 * on request, extends it with more tokens when the HashSet held as a Dispatcher's target is not
 * empty.
 */
package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class VersionInfo {
    public final String libraries;
    public final Dispatcher source;

    public VersionInfo(Set set, Dispatcher dispatcher) {
        this.libraries = join(set);
        this.source = dispatcher;
    }

    /**
     * Each element must be a LibraryVersion. Tokens follow the set's iteration order, so {a/1,
     * b/2} may give "a/1 b/2", and an empty set gives an empty string with no trailing space.
     */
    public static String join(Set elements) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            builder.append(libraryVersion.libraryName);
            builder.append('/');
            builder.append(libraryVersion.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String getLibraryInfo() {
        String str = this.libraries;
        Dispatcher source = this.source;
        Set unmodifiableSet;
        // Requires source.target to be a HashSet, locked while it is wrapped; when it is empty,
        // the string joined at construction is returned unchanged.
        synchronized ((HashSet) source.target) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) source.target);
        }
        if (unmodifiableSet.isEmpty()) {
            return str;
        }
        return str + " " + join(source.getUnmodifiableSet());
    }
}
