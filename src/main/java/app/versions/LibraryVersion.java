/*
 * Value object pairing a library name with a version string, compared and hashed on both fields.
 */
package app.versions;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Only version is null-checked here; equals and hashCode also call methods on libraryName, so
     * it must be non-null as well.
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof LibraryVersion) {
                LibraryVersion that = (LibraryVersion) o;
                if (this.libraryName.equals(that.libraryName) && this.version.equals(that.version)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        int h = this.libraryName.hashCode();
        h ^= 1000003;
        // Multiplication binds tighter than ^, so the result is ((libraryName.hashCode() ^
        // 1000003) * 1000003) ^ version.hashCode().
        return h * 1000003 ^ this.version.hashCode();
    }

    public final String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
