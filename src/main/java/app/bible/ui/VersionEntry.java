/*
 * Holds a version string and its label, both fixed at construction.
 */
package app.bible.ui;

public final class VersionEntry {
    public final String version;
    public final String label;

    public VersionEntry(String str, String str2) {
        this.version = str;
        this.label = str2;
    }
}
